/*
 * Registered as a layout listener on a container, it builds a TouchDelegate for a child view once
 * layout has given that child a real hit rectangle.
 */
package com.galdanor.eld.ui.common.utils;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

// Once the container is laid out, enlarges the delegate's touch area by extraSpace on every side.
class TouchDelegateUtilsClosure implements View.OnLayoutChangeListener {
    final View container;
    final View delegate;
    final int extraSpace;

    TouchDelegateUtilsClosure(View container, View delegate, int extraSpace) {
        this.container = container;
        this.delegate = delegate;
        this.extraSpace = extraSpace;
    }

    @Override
    public void onLayoutChange(View view, int i, int i2, int i3, int i4, int i5, int i6, int i7, int i8) {
        // Unregistered first, so the delegate is set up only on the first layout change, not on
        // every later one.
        this.container.removeOnLayoutChangeListener(this);
        // A container holds just one touch delegate; an existing one is kept rather than replaced.
        if (this.container.getTouchDelegate() == null) {
            Rect bounds = new Rect();
            // getHitRect reports bounds in the parent's coordinates, so this works when container
            // is the delegate's direct parent.
            this.delegate.getHitRect(bounds);
            // A negative inset grows the rect: hit rect 10,10,50,50 with extraSpace 8 becomes
            // 2,2,58,58.
            bounds.inset(-this.extraSpace, -this.extraSpace);
            this.container.setTouchDelegate(new TouchDelegate(bounds, this.delegate));
        }
    }
}
