package com.galdanor.eld.ui.dashboard.mainscreen

import livedata.ObservableValue

internal class DashboardMainFragmentViewModelClosure16(
    private val liveData: ObservableValue<Boolean>
) : (Boolean) -> Unit {
    override fun invoke(b: Boolean) {
        // Forwards each emitted flag into the observable value unchanged.
        liveData.setValue(b)
    }
}
