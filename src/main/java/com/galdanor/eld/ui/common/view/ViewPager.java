/*
 * A pager whose touch paging and animated page changes can each be turned off, from XML attributes
 * or the setters. With swipe disabled, both touch hooks return false, so the pager neither
 * intercepts nor consumes gestures. Both setCurrentItem overloads go through the two-argument
 * form, with smoothScroll forced to false while animation is disabled.
 */
package com.galdanor.eld.ui.common.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;

import app.styleable.StyleableIds;

public class ViewPager extends androidx.viewpager.widget.ViewPager {

    private boolean isSwipeEnabled = true;
    private boolean isSwipeAnimationEnabled = true;

    public ViewPager(Context context) {
        super(context);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Indices are positions in StyleableIds.viewPagerAttrs: 1 is swipe, 0 is animation, and
        // both default to true.
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.viewPagerAttrs, 0, 0);
        isSwipeEnabled = a.getBoolean(1, true);
        isSwipeAnimationEnabled = a.getBoolean(0, true);
        a.recycle();
    }

    @Override
    public void setCurrentItem(int item) {
        // The one-argument form animates exactly when animation is enabled.
        super.setCurrentItem(item, isSwipeAnimationEnabled);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, isSwipeAnimationEnabled && smoothScroll);
    }

    @Override // no page swiping via gesture while swipe is disabled
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return isSwipeEnabled && super.onInterceptTouchEvent(event);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override // no page swiping via gesture while swipe is disabled
    public boolean onTouchEvent(MotionEvent event) {
        return isSwipeEnabled && super.onTouchEvent(event);
    }

    public void setSwipeAnimationEnabled(boolean enabled) {
        isSwipeAnimationEnabled = enabled;
    }

    public void setSwipeEnabled(boolean enabled) {
        isSwipeEnabled = enabled;
    }
}
