package com.galdanor.common.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.Nullable;

/**
 * Shows and hides the soft keyboard for a view.
 */
public final class KeyboardUtils {

  private KeyboardUtils() {
  }

  /**
   * Hides the keyboard of the view's window; a null view (no focus) leaves it as it is.
   */
  public static void hideKeyboard(Context context, @Nullable View view) {
    if (view == null) {
      return;
    }
    InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    if (inputMethodManager != null) {
      inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
  }

  /**
   * Focuses the view and opens the keyboard for it.
   */
  public static void showKeyboard(Context context, View view) {
    view.requestFocus();
    InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    if (inputMethodManager != null) {
      inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }
  }
}
