/*
 * Integer constants: five mode levels numbered 0 to 4, two index values that are both 0, and three
 * fixed int arrays.
 */
package app.android;

public final class AttrIds
{
  public static final int MODE_OFF = 0;
  public static final int MODE_LOW = 1;
  public static final int MODE_MEDIUM = 2;
  public static final int MODE_HIGH = 3;
  public static final int MODE_MAX = 4;
  public static final int DEFAULT_INDEX = 0;
  /**
   * This equals DEFAULT_INDEX, so code comparing values cannot tell the two apart.
   */
  public static final int ALT_INDEX = 0;
  public static final int[] ATTRS_ROOT =
      {16_842_755, 2_130_903_044, 2_130_903_467, 2_130_903_468, 2_130_904_407};
  public static final int[] ATTRS_ITEM = {2_130_904_114};
  public static final int[] ATTRS_ICON = {2_130_903_716};
}
