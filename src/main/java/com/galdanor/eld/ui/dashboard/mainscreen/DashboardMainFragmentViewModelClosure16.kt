/*
 * Writes each received Boolean into the held MutableLiveData through setValue, which must be
 * called on the main thread.
 */
package com.galdanor.eld.ui.dashboard.mainscreen

import androidx.lifecycle.MutableLiveData

internal class DashboardMainFragmentViewModelClosure16(
    private val liveData: MutableLiveData<Boolean>
) : (Boolean) -> Unit {
    override fun invoke(b: Boolean) {
        liveData.setValue(b)
    }
}
