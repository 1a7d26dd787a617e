/*
 * Row view for one inspection report, with four fields: a title, a vehicle description line, an
 * inspection type label and a state icon. The list adapter fills them through the setters after
 * the layout is inflated into this view.
 */
package com.galdanor.eld.ui.dvir.list.item

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.galdanor.eld.R
import com.galdanor.eld.repository.entity.dvir.DvirInspectionType
import com.galdanor.eld.ui.common.view.inset.HorizontalInsetAwareConstraintLayout

class ReportView(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : HorizontalInsetAwareConstraintLayout(context, attrs, defStyleAttr) {

    private val title: TextView
    private val description: TextView
    private val stateIcon: ImageView
    private val inspectionType: TextView

    init {
        // The layout is inflated into this view itself, so the lookups below search this view's
        // own children.
        val view = View.inflate(context, R.layout.item_report, this)

        title = view.findViewById(R.id.title)
        description = view.findViewById(R.id.description)
        stateIcon = view.findViewById(R.id.state_icon)
        inspectionType = view.findViewById(R.id.inspection_type)

        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        // The side margin is the row layout's own padding: this view's padding is the insets', set
        // by the base class whenever insets arrive.
        // The selectable background gives the row press feedback for the click set by the report
        // adapter.
        background = androidx.appcompat.content.res.AppCompatResources.getDrawable(context, R.drawable.bg_selectable_inverse)
    }

    /**
     * The when is an expression over the enum, so it must cover every constant. A new inspection
     * type will not compile until it is given a label here.
     */
    private fun getInspectionType(context: Context, type: DvirInspectionType): String {
        return when (type) {
            DvirInspectionType.VEHICLE -> {
                context.getString(R.string.inspection_type_vehicle)
            }
            DvirInspectionType.PRE_TRIP -> {
                context.getString(R.string.inspection_type_pre_trip)
            }
            DvirInspectionType.POST_TRIP -> {
                context.getString(R.string.inspection_type_post_trip)
            }
        }
    }

    fun setInspectionType(type: DvirInspectionType) {
        inspectionType.text = getInspectionType(context, type)
    }

    fun setRequiresAttention(requiresAttention: Boolean) {
        // The flag is inverted: the icon is activated when no attention is needed, and the
        // drawable's activated state selects how it looks.
        stateIcon.isActivated = !requiresAttention
    }

    fun setTitle(text: String) {
        title.text = text
    }

    fun setVehicleId(vehicleId: String) {
        // The vehicle id is inserted into the formatted description string, not shown alone.
        description.text = context.getString(R.string.inspection_header_description, vehicleId)
    }
}
