package com.galdanor.eld.ui.common.view.inset

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.core.view.doOnAttach

/** A FrameLayout that keeps its content clear of the side system bars and cutouts. */
open class HorizontalInsetAwareFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {
    init {
        // Once attached, so that the padding a subclass sets in its own init is the one kept.
        doOnAttach { InsetHelper.applyInsets(this) }
    }
}
