/*
 * Static checks that decide whether two edited values differ.
 */
package com.galdanor.eld.ui.log.events.editor;

import android.text.TextUtils;

import time.Clock;

public final class EventValueComparator {
  private EventValueComparator() {
  }

  public static final EventValueComparator INSTANCE = new EventValueComparator();

  public static boolean areStringsDifferent(String a, String b) {
    // Null and empty count as the same, so null vs "" gives false while "" vs "a" gives true.
    if (TextUtils.isEmpty(a) || TextUtils.isEmpty(b)) {
      return (!TextUtils.isEmpty(a) || !TextUtils.isEmpty(b));
    }
    return !TextUtils.equals(a, b);
  }

  public static boolean areLongsDifferent(Long a, Long b) {
    // Two nulls are equal and one null differs; otherwise the values differ only when their
    // normalized results differ.
    if (a == null || b == null) {
      return (a != null || b != null);
    }
    return Clock.normalize(a) != Clock.normalize(b);
  }
}
