/*
 * Extends DrawerLayout so that swiping the drawer open can be switched off. Any exception thrown
 * by the base class's touch handling is logged and treated as an unhandled event instead of being
 * propagated.
 */
package com.galdanor.eld.ui.common.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import logging.Logger

/**
 *  Compatibility class for DrawerLayout, it catches some non-critical errors
 */
class DrawerLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : androidx.drawerlayout.widget.DrawerLayout(context, attrs, defStyleAttr) {

    /**
     * When false, touches reach the base class only while the start drawer is visible. An edge
     * swipe cannot open the drawer, but an open drawer still handles touches.
     */
    var isSwipeOpenEnabled: Boolean = true

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return if (isSwipeOpenEnabled || isDrawerVisible(Gravity.START)) {
            try {
                super.onInterceptTouchEvent(ev)
            } catch (logError: Throwable) {
                Logger.error("DrawerLayout", logError)
                false
            }
        } else false
    }

    public override fun onTouchEvent(ev: MotionEvent): Boolean {
        return if (isSwipeOpenEnabled || isDrawerVisible(Gravity.START)) {
            try {
                super.onTouchEvent(ev)
            } catch (logError: Throwable) {
                Logger.error("DrawerLayout", logError)
                false
            }
        } else false
    }
}
