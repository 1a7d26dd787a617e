/*
 * Pushes each received Boolean into the held MutableLiveData, and that value setter must run on
 * the main thread.
 */
package com.galdanor.eld.ui.dashboard.mainscreen

import androidx.lifecycle.MutableLiveData

internal class DashboardMainFragmentViewModelClosure12(
    private val liveData: MutableLiveData<Boolean>
) : (Boolean) -> Unit {
    override fun invoke(b: Boolean) {
        liveData.value = b
    }
}
