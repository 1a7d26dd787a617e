/*
 * Holds two boolean flags; only expanded has a setter, and selected stays at its default false.
 */
package app.android;

public final class ToggleState
{
  private boolean selected;
  private boolean expanded;

  public final boolean isSelected()
  {
    return selected;
  }

  public final boolean isExpanded()
  {
    return expanded;
  }

  public final void setExpanded(boolean value)
  {
    expanded = value;
  }

}
