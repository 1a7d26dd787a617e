/*
 * Builds device and OS description strings from android.os.Build, and matches a Locale against a
 * fixed set of constants.
 */
package com.galdanor.common.utils;

import android.os.Build;

import androidx.annotation.NonNull;

import java.util.Locale;

public final class DeviceUtils {

  @NonNull
  public static String deviceDescription() {
    // Joins manufacturer, brand and model with spaces and puts the product in parentheses.
    return String.format("%s %s %s (%s)", Build.MANUFACTURER, Build.BRAND, Build.MODEL, Build.PRODUCT);
  }

  @NonNull
  public static String osVersion() {
    return Build.VERSION.RELEASE;
  }

  public static boolean isFrenchLocale(final Locale locale) {
    // Uses exact Locale equality, so a locale such as fr_BE matches none of the four constants and
    // returns false.
    return locale.equals(Locale.CANADA)
        || locale.equals(Locale.CANADA_FRENCH)
        || locale.equals(Locale.FRENCH)
        || locale.equals(Locale.FRANCE);
  }
}
