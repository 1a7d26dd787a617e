/*
 * Maps each DvirInspectionType to a spinner entry, using the constant's ordinal as the row id and
 * a localized string resource as the label.
 */
package com.galdanor.eld.ui.dvir.modify.info

import android.content.Context
import com.galdanor.eld.R
import com.galdanor.eld.repository.DvirInspectionType
import com.galdanor.eld.ui.common.spinner.SpinnerAdapter

class DvirInspectionTypeAdapter @JvmOverloads constructor(context: Context, items: List<DvirInspectionType> = ArrayList()) : SpinnerAdapter<DvirInspectionType>(context, items) {
    /**
     * The ordinal is unique within the enum, but it changes if constants are reordered, so stored
     * ids depend on declaration order.
     */
    override fun getItemId(item: DvirInspectionType): Long {
        return item.ordinal.toLong()
    }

    override fun formatItem(item: DvirInspectionType): String {
        return when (item) {
            DvirInspectionType.VEHICLE -> context.getString(R.string.dvir_inspection_type_vehicle)
            DvirInspectionType.PRE_TRIP -> context.getString(R.string.dvir_inspection_type_pre_trip)
            DvirInspectionType.POST_TRIP -> context.getString(R.string.dvir_inspection_type_post_trip)
        }
    }
}
