package com.galdanor.eld.ui.dvir.view.info.item

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.galdanor.eld.R
import com.galdanor.eld.ui.common.view.inset.HorizontalInsetAwareFrameLayout

/**
 * One labelled value of an inspection; a missing value shows as a dash.
 */
class GeneralInfoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : HorizontalInsetAwareFrameLayout(context, attrs, defStyleAttr) {

    private val labelView: TextView
    private val valueView: TextView

    init {
        View.inflate(context, R.layout.view_dvir_general_info, this)
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        labelView = findViewById(R.id.labelView)
        valueView = findViewById(R.id.valueView)
    }

    fun setInfo(label: Int, value: String?) {
        labelView.setText(label)
        valueView.text = if (value.isNullOrEmpty()) context.getString(R.string.dvir_inspection_value_empty) else value
    }
}
