/*
 * Wires focus, IME-done and error state on a TextInputLayout. The listener helpers do nothing when
 * the layout has no edit text, and each call replaces any listener of the same kind already set on
 * it.
 */
package com.galdanor.eld.ui.utils;

import android.view.inputmethod.EditorInfo;

import com.galdanor.eld.ui.common.widget.TextInputLayout;

public final class TextInputHelpers {

    public static void onFocusGained(TextInputLayout textInputLayout, Runnable callback) {
        if (textInputLayout.getEditText() != null) {
            textInputLayout.getEditText().setOnFocusChangeListener((v, hasFocus) -> {
                // The callback runs only when focus is gained, never when it is lost.
                if (hasFocus) {
                    callback.run();
                }
            });
        }
    }

    public static void clearError(TextInputLayout textInputLayout) {
        textInputLayout.setErrorEnabled(false);
        textInputLayout.setError(null);
    }

    /**
     * A null text disables the error, and any other string, even an empty one, enables it.
     */
    public static void setError(TextInputLayout textInputLayout, String errorText) {
        textInputLayout.setErrorEnabled(errorText != null);
        textInputLayout.setError(errorText);
    }

    public static void onImeDone(TextInputLayout textInputLayout, Runnable callback) {
        if (textInputLayout.getEditText() != null) {
            textInputLayout.getEditText().setOnEditorActionListener((v, actionId, event) -> {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    callback.run();
                }
                // Returning false leaves the action unconsumed, so the default editor handling
                // still runs after the callback.
                return false;
            });
        }
    }
}
