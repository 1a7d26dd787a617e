/*
 * Returns the themed action bar height in pixels, truncating the resolved dimension. If the theme
 * does not define actionBarSize, it returns 48dp converted to pixels.
 */
package com.galdanor.eld.ui.utils

import android.content.Context
import android.util.TypedValue
import com.galdanor.appcomponents.ui.utils.DimensionUtils

object ActionBarUtils {
    @JvmStatic
    fun getActionBarHeight(context: Context): Int {
        var actionBarHeight = 0
        val tv = TypedValue()
        if (context.theme.resolveAttribute(
                android.R.attr.actionBarSize, tv,
                true
            )
        ) {
            actionBarHeight = tv.getDimension(context.resources.displayMetrics).toInt()
        } else {
            actionBarHeight = DimensionUtils.dpToPx(context, 48f)
        }
        return actionBarHeight
    }
}
