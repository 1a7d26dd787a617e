/*
 * Holds one integer view id, assigned once in the static initializer.
 */
package app.android;

public final class LayoutIds
{
  public static final int mainViewId;

  static
  {
    mainViewId = 2131362966;
  }
}
