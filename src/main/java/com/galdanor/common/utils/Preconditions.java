/*
 * Argument checks that throw IllegalArgumentException with the caller's message when a value is
 * null, or when a CharSequence is null or has zero length.
 */
package com.galdanor.common.utils;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

// Guava Preconditions alternative that throws IllegalArgumentException instead of NullPointerException.

public final class Preconditions {
  public static void checkNotNull(@NonNull final String exceptionMessage, @Nullable final Object param) {
    if (param == null) {
      throw new IllegalArgumentException(exceptionMessage);
    }
  }

  public static void checkNotEmpty(@NonNull final String exceptionMessage, @Nullable final CharSequence charSequence) {
    // Whitespace such as " " has a length above zero, so it passes.
    if (TextUtils.isEmpty(charSequence)) {
      throw new IllegalArgumentException(exceptionMessage);
    }
  }
}
