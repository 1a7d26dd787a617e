package com.galdanor.eld.ui.dvir.view.info.item

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.galdanor.eld.R
import com.galdanor.eld.ui.common.view.inset.HorizontalInsetAwareFrameLayout

/**
 * A message line in the inspection info list.
 */
class GeneralNotificationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : HorizontalInsetAwareFrameLayout(context, attrs, defStyleAttr) {

    val textView: TextView

    init {
        View.inflate(context, R.layout.view_dvir_general_notification, this)
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        textView = findViewById(R.id.text)
    }
}
