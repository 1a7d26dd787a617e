package com.galdanor.eld.ui.common.view.inset

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout

/** A ConstraintLayout that keeps its content clear of the side system bars and cutouts. */
open class HorizontalInsetAwareConstraintLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr, defStyleRes) {
    init {
        InsetHelper.applyInsets(this)
    }
}
