/*
 * Editable co-driver block that inflates its own layout and binds two EditableLogInfoItemView
 * fields.
 */
package com.galdanor.eld.ui.log.info.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.galdanor.eld.R

class EditableCoDriverInfoView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyle: Int = 0
) : BaseCoDriverInfoView(context, attr, defStyle) {
    override val coDriverNameView: EditableLogInfoItemView
    override val coDriverIdView: EditableLogInfoItemView
    /**
     * Returning true makes showData use the comma-joined, unnumbered format even when several
     * co-drivers are shown.
     */
    override val isEditable: Boolean
        get() = true

    init {
        View.inflate(context, R.layout.view_editable_codrivers_info, this)
        coDriverNameView = findViewById(R.id.driverName)
        coDriverIdView = findViewById(R.id.driverId)
    }
}
