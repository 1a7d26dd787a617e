/*
 * Resolves attr in the context's theme, following references, and returns its resource id. It
 * returns 0 when the value is not a resource.
 */
package com.galdanor.eld.ui.utils

import android.content.Context
import android.util.TypedValue
import androidx.annotation.AnyRes
import androidx.annotation.AttrRes

@AnyRes
fun Context.resolveThemeAttribute(
    @AttrRes attr: Int,
): Int {
    val typedValue = TypedValue()
    val theme = theme
    theme.resolveAttribute(attr, typedValue, true)
    return typedValue.resourceId
}
