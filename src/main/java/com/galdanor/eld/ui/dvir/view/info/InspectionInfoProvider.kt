package com.galdanor.eld.ui.dvir.view.info

import androidx.lifecycle.LiveData

/**
 * Source of the general information shown on the info tab of an inspection.
 */
interface InspectionInfoProvider {
    fun getInfoState(): LiveData<InspectionInfoState>
}
