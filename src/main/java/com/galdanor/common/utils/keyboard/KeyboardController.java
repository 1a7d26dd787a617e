/*
 * Measures the soft-keyboard height with an invisible popup window that is zero pixels wide and
 * full height, anchored to a parent view. The constructor makes the popup resize with the input
 * method and registers it for global layout callbacks. start() shows the popup once the parent has
 * a window token. getKeyboardHeight() compares the popup's visible frame with the display height.
 * destroy() unregisters the popup and clears its references, after which start() returns early and
 * getKeyboardHeight() returns 0.
 */
package com.galdanor.common.utils.keyboard;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.core.content.ContextCompat;

public final class KeyboardController extends PopupWindow implements ViewTreeObserver.OnGlobalLayoutListener {
    private View popupView;
    private Context context;
    private KeyboardListener listener;
    /**
     * Null until the first measurement with no gap below the frame; after that it holds a fixed
     * offset that is added to every later height.
     */
    private Integer popupOverlapDistance = null;
    private View parentView;

    public KeyboardController(Context context, View parent) {
        super(context);
        this.context = context;

        popupView = new LinearLayout(context);
        popupView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        popupView.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));

        setContentView(popupView);
        // ADJUST_RESIZE shrinks the popup's visible frame when the keyboard opens, and
        // getKeyboardHeight reads that change.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);

        parentView = parent;
        // A width of zero keeps the popup from showing anything on screen, while its frame still
        // spans the full window height.
        setWidth(0);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        popupView.getViewTreeObserver().addOnGlobalLayoutListener(this);

        onGlobalLayout();
    }

    @Override
    public void onGlobalLayout() {
    }

    public void start() {
        // showAtLocation needs the parent attached to a window, so the call ends if the token is
        // missing or the popup is already showing.
        if (parentView == null
                || this.isShowing()
                || parentView.getWindowToken() == null) {
            return;
        }

        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        try {
            showAtLocation(parentView, Gravity.NO_GRAVITY, 0, 0);
        } catch (Exception exception) {
        }
    }

    public int getKeyboardHeight() {
        if (context == null || popupView == null) {
            return 0;
        }
        Point displaySize = new Point();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getSize(displaySize);

        Rect rectangle = new Rect();
        popupView.getWindowVisibleDisplayFrame(rectangle);

        // Example: a display height of 2000 and a frame bottom of 1200 give 800.
        int targetHeight = displaySize.y - rectangle.bottom;

        // remember once how far the popup frame reaches past the display bottom
        if (targetHeight <= 0 && popupOverlapDistance == null) {
            popupOverlapDistance = rectangle.bottom - displaySize.y;
        }

        // Example: with no keyboard the frame bottom is 2100 on a 2000 display, so the offset
        // becomes 100 and that call returns 0. A later bottom of 1200 then gives 800 + 100 = 900.
        if (popupOverlapDistance != null) {
            targetHeight += popupOverlapDistance;
        }

        return Math.max(targetHeight, 0);
    }

    public void destroy() {
        context = null;

        parentView = null;
        popupOverlapDistance = null;

        // The removal goes through popupView, so it has to run before that field is cleared.
        popupView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        popupView = null;
        dismiss();
    }

    public void setListener(KeyboardListener listener) {
    }

    public interface KeyboardListener {
    }
}
