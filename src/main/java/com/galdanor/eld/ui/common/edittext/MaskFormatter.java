/*
 * Fills a mask with the characters of an input string. Each of the symbols #, A, * and ? takes the
 * next input character if it fits. Backslash makes the following mask character literal, and other
 * mask characters are copied as they are. Input that fails a symbol, has characters left after the
 * mask ends, or is null raises MaskFormatException.
 */
package com.galdanor.eld.ui.common.edittext;

public final class MaskFormatter {

  private final String mask;
  private final CharSequence placeholder;

  public static class MaskFormatException extends Exception {}

  public MaskFormatter(String mask, CharSequence placeholder) {
    this.mask = mask;
    this.placeholder = placeholder;
  }

  private boolean isMaskChar(char c) {
    return c == '#' || c == '*' || c == '?' || c == 'A';
  }

  private boolean matchesMask(char mask, char c) {
    return mask == '#' && Character.isDigit(c)
        || mask == 'A' && Character.isLetter(c)
        || mask == '*' && (Character.isDigit(c) || Character.isLetter(c))
        || mask == '?';
  }

  /**
   * Format a string using a mask.
   *
   * @param str String to format.
   * @return Formatted String.
   */
  public String format(String str) throws MaskFormatException {
    if (str == null) throw new MaskFormatException();

    StringBuilder output = new StringBuilder();
    boolean escaped = false;
    int strIndex = 0;
    char maskChar;

    // Iterate over the mask.
    for (int i = 0; i < mask.length(); i++) {
      maskChar = mask.charAt(i);

      if (!escaped && isMaskChar(maskChar)) {
        if (strIndex < str.length()) {
          char c = str.charAt(strIndex);

          if (matchesMask(maskChar, c)) {
            output.append(c);
            strIndex++;
          } else {
            throw new MaskFormatException();
          }
        } else {
          // The input ran out before the mask did, so the placeholder fills the slot. For example,
          // mask "##-##" with "12" and placeholder "_" gives "12-__".
          output.append(placeholder);
        }
      } else if (!escaped && maskChar == '\\') {
        // The next mask character then falls to the else branch and is appended literally. For
        // example, "\#" outputs "#" without consuming any input.
        escaped = true;
      } else {
        output.append(maskChar);
        escaped = false;
      }
    }

    // Make sure the string's size matched the length of the format.
    if (strIndex != str.length()) {
      // This is reached when the input has more characters than the mask has symbols. For example,
      // mask "##" with input "123" throws here.
      throw new MaskFormatException();
    }

    return output.toString();
  }
}
