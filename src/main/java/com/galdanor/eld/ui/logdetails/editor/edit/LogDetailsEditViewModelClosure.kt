/*
 * Acts as a function that forwards each ConnectedVehicleInfo it receives to the wrapped live data.
 */
package com.galdanor.eld.ui.logdetails.editor.edit

import androidx.lifecycle.MutableLiveData
import info.ConnectedVehicleInfo

/**
 * Used to post expected info to live data.
 */
internal class LogDetailsEditViewModelClosure(
    private val liveData: MutableLiveData<ConnectedVehicleInfo>
) : (ConnectedVehicleInfo) -> Unit {

    override fun invoke(info: ConnectedVehicleInfo) {
        postState(info)
    }

    fun postState(vehicleInfo: ConnectedVehicleInfo) {
        // postValue can be called off the main thread, and several quick posts may reach observers
        // as only the last value.
        liveData.postValue(vehicleInfo)
    }
}
