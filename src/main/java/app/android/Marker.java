/*
 * Interface with no members, used as the upper bound for ReflectionCache keys.
 */
package app.android;

public interface Marker
{
  // marker
}
