/*
 * Read-only co-driver block: it inflates its layout into itself, binds the name and ID item views,
 * and keeps the base isEditable of false, so showData numbers multiple co-drivers.
 */
package com.galdanor.eld.ui.log.info.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.galdanor.eld.R

class CoDriverInfoView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyle: Int = 0
) : BaseCoDriverInfoView(context, attr, defStyle) {
    override val coDriverNameView: LogInfoItemView
    override val coDriverIdView: LogInfoItemView

    init {
        View.inflate(context, R.layout.view_codrivers_info, this)
        coDriverNameView = findViewById(R.id.driverName)
        coDriverIdView = findViewById(R.id.driverId)
        // Set here so that adding this view to a parent without explicit params gives it full
        // width and content height.
        layoutParams = ViewGroup.MarginLayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }
}
