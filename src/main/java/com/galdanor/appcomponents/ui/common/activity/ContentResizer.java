/*
 * Adds bottom padding to a content view equal to the screen height below the window's visible
 * frame, so the content stays above whatever covers the lower screen, such as a soft keyboard.
 * startListening and stopListening add and remove one global layout listener on the activity's
 * decor view; the listening flag makes repeated calls do nothing. The listener re-measures on each
 * layout pass and clears the padding once nothing is covered.
 */
package com.galdanor.appcomponents.ui.common.activity;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Resizes root view when keyboard is shown/hidden
 */
public final class ContentResizer {
    private boolean paused = false;
    private boolean listening;
    private final View decorView;
    private final View contentView;

    public ContentResizer(Activity activity, View contentView) {
        this.decorView = activity.getWindow().getDecorView();
        this.contentView = contentView;
    }

    public void stopListening() {
        if (listening) {
            listening = false;
            decorView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
    }


    public void startListening() {
        if (!listening) {
            listening = true;
            decorView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        }
    }

    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        private final Rect rect = new Rect();
        @Override
        public void onGlobalLayout() {
            if (paused) {
                return;
            }
            decorView.getWindowVisibleDisplayFrame(rect);

            int screenHeight = decorView.getContext().getResources().getDisplayMetrics().heightPixels;
            // Example: heightPixels 1920 and a visible frame ending at 1200 give 720 pixels of
            // padding; a frame reaching 1920 gives zero and clears it.
            int keyboardHeight = screenHeight - rect.bottom;
            if (keyboardHeight > 0) {
                if (contentView.getPaddingBottom() != keyboardHeight) {
                    // Setting padding this way also zeroes the left, top and right padding.
                    contentView.setPadding(0, 0, 0, keyboardHeight);
                }
            } else {
                if (contentView.getPaddingBottom() != 0) {
                    contentView.setPadding(0, 0, 0, 0);
                }
            }
        }
    };
}
