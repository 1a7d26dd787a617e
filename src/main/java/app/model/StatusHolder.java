/*
 * Holds a single nullable Integer status value.
 */
package app.model;

public final class StatusHolder
{
  private Integer status;
}
