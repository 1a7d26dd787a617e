/*
 * Publishes each received DutyStatusView.StatusData to the held MutableLiveData, replacing the
 * previous value, and must be called on the main thread.
 */
package com.galdanor.eld.ui.dashboard.mainscreen

import androidx.lifecycle.MutableLiveData

internal class DashboardMainFragmentViewModelClosure4(
    private val liveData: MutableLiveData<DutyStatusView.StatusData>
) : (DutyStatusView.StatusData) -> Unit {
    override fun invoke(statusData: DutyStatusView.StatusData) {
        liveData.value = statusData
    }
}
