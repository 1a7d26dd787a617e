/*
 * Holds one nullable Integer security value set in the constructor.
 */
package app.model;

public final class SecurityHolder
{
  public SecurityHolder(Integer security)
  {
    this.security = security;
  }

  private Integer security;
}
