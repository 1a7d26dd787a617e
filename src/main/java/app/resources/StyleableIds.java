/*
 * Integer constants in named groups: a default level of 2, modes numbered 0 to 10, kinds numbered
 * 0 to 3, scales numbered 1 to 3, and alignments, followed by five fixed int arrays.
 */
package app.resources;

public final class StyleableIds
{
  public static final int DEFAULT_LEVEL = 2;
  public static final int MODE_NONE = 0;
  public static final int MODE_FIRST = 1;
  public static final int MODE_SECOND = 2;
  public static final int MODE_THIRD = 3;
  public static final int MODE_FOURTH = 4;
  public static final int MODE_FIFTH = 5;
  public static final int MODE_SIXTH = 6;
  public static final int MODE_SEVENTH = 7;
  public static final int MODE_EIGHTH = 8;
  public static final int MODE_NINTH = 9;
  public static final int MODE_TENTH = 10;
  public static final int KIND_NONE = 0;
  public static final int KIND_FIRST = 1;
  public static final int KIND_SECOND = 2;
  public static final int KIND_THIRD = 3;
  public static final int SCALE_FIRST = 1;
  public static final int SCALE_SECOND = 2;
  public static final int SCALE_THIRD = 3;
  /**
   * ALIGN_NONE and ALIGN_START share the value 0, so a switch on these constants cannot use both
   * as case labels and cannot tell them apart.
   */
  public static final int ALIGN_NONE = 0;
  public static final int ALIGN_START = 0;
  public static final int ALIGN_END = 1;
  /**
   * Marking these arrays final fixes only the reference. Any code can still reassign their
   * elements, so callers must treat them as read-only.
   */
  public static final int[] ATTRS_BUTTON =
      {
          16_842_960, 2_130_903_485, 2_130_903_589, 2_130_903_600, 2_130_903_861,
          2_130_904_172, 2_130_904_173, 2_130_904_174, 2_130_904_175, 2_130_904_176, 2_130_904_225
      };
  public static final int[] ATTRS_TEXT =
      {16_842_755, 16_843_245, 2_130_903_104, 2_130_904_124};
  public static final int[] ATTRS_CARD =
      {16_844_014, 2_130_903_044, 2_130_904_049, 2_130_904_595};
  public static final int[] ATTRS_BADGE = {2_130_904_318};
  public static final int[] ATTRS_LABEL =
      {16_842_753, 16_842_960, 2_130_904_231};
}
