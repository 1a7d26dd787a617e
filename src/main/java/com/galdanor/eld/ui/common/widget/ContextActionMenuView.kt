package com.galdanor.eld.ui.common.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.ActionMenuView

/**
 * [ActionMenuView] that takes its popup theme from a theme attribute of the given context.
 */
class ContextActionMenuView(context: Context, attrs: AttributeSet) :
    ActionMenuView(context, attrs) {
    init {
        // theme attribute holding the popup theme
        val a = context.obtainStyledAttributes(intArrayOf(2130904179))
        setPopupTheme(a.getResourceId(0, 0))
        a.recycle()
    }
}
