/*
 * Extends the Material text input layout to handle an error view, found by the textinput_error id
 * inside the most recently added LinearLayout child. Enabling the error gives that view a fixed
 * top padding. A focus request made while the error view is wholly off screen first asks ancestors
 * to scroll it into view, and focus is only taken after the following layout pass. Both behaviours
 * do nothing until a LinearLayout child has been added.
 */
package com.galdanor.eld.ui.common.widget;

import android.content.Context;
import android.graphics.Rect;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.galdanor.eld.R;

/**
 * Material text input layout that also handles an error view placed inside a nested layout:
 * <ul>
 *  <li>adds top padding to the error view when error is enabled;</li>
 *  <li>scrolls the error view on screen before requesting focus.</li>
 * </ul>
 */
public class TextInputLayout extends com.google.android.material.textfield.TextInputLayout {

    /**
     * Holds the last LinearLayout passed to addView, since each later one replaces it; it stays
     * null until one arrives.
     */
    private ViewGroup indicatorView;

    public TextInputLayout(Context context) {
        this(context, null);
    }

    public TextInputLayout(Context context, AttributeSet attrs) {
        // Uses the Material textInputStyle theme attribute as the default style.
        this(context, attrs, R.attr.textInputStyle);
    }

    public TextInputLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void addErrorPadding() {
        if (indicatorView != null) {
            View errorView = indicatorView.findViewById(R.id.textinput_error);
            if (errorView != null) {
                // Only the top padding changes, set to the dimension truncated to whole pixels by
                // the cast; left, right and bottom keep their current values.
                errorView.setPadding(
                        errorView.getPaddingLeft(),
                        (int) getResources().getDimension(R.dimen.error_text_indicator_padding),
                        errorView.getPaddingRight(),
                        errorView.getPaddingBottom());
            }
        }
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        if (child instanceof LinearLayout) {
            indicatorView = (ViewGroup) child;
        }
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(state);
    }

    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        if (indicatorView != null) {
            final View errorView = indicatorView.findViewById(R.id.textinput_error);
            // getLocalVisibleRect returns false only when no part of the error view is visible, so
            // an error that is partly on screen takes the normal focus path at once.
            if (errorView != null && !errorView.getLocalVisibleRect(new Rect())) {
                errorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // The listener removes itself on its first call so focus is requested
                        // once, and posting defers that request until the current layout pass
                        // ends.
                        errorView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        TextInputLayout.this.post(() -> TextInputLayout.super.requestFocus(
                                direction,
                                previouslyFocusedRect));
                    }
                });
                errorView.requestRectangleOnScreen(new Rect(0, 0, errorView.getWidth(), errorView.getHeight()), false);
                // Reports focus as taken although the real request is still pending.
                return true;
            }
        }
        return super.requestFocus(direction, previouslyFocusedRect);
    }

    @Override
    public void setErrorEnabled(boolean enabled) {
        super.setErrorEnabled(enabled);
        // Padding is added only when enabling; disabling neither adds padding nor removes any.
        if (enabled) {
            addErrorPadding();
        }
    }
}
