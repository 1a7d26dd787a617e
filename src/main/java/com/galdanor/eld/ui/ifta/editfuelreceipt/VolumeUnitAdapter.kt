package com.galdanor.eld.ui.ifta.editfuelreceipt

import android.content.Context
import com.galdanor.eld.ui.common.spinner.SpinnerAdapter
import ifta.model.VolumeUnit

/**
 * The volume units of a fuel receipt, shown by name.
 */
class VolumeUnitAdapter(context: Context) : SpinnerAdapter<VolumeUnit>(context, emptyList()) {
    override fun getItemId(item: VolumeUnit): Long = item.id

    override fun formatItem(item: VolumeUnit): String = item.name
}
