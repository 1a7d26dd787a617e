/*
 * Publishes the device generation for a selection screen. At creation it waits for the
 * controller's generation flow to emit a non-null value and sends it once through generationEvent.
 * selectedGeneration keeps the user's pick until applySelectedGeneration passes it to the
 * controller.
 */
package com.galdanor.eld.ui.connect.selectaatype

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.galdanor.deviceapi.DeviceGeneration
import com.galdanor.eld.state.AppComponents
import com.galdanor.eld.ui.common.architecture.BaseViewModel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import livedata.SingleLiveEvent

class SelectAATypeViewModel : BaseViewModel() {
    private val autoAgentController = AppComponents.getInstance().autoAgentController

    val generationEvent: SingleLiveEvent<DeviceGeneration> = SingleLiveEvent<DeviceGeneration>()

    val selectedGeneration: MutableLiveData<DeviceGeneration> =
        MutableLiveData<DeviceGeneration>()

    init {
        viewModelScope.launch {
            // wait for non-null value
            autoAgentController.getDeviceGenerationFlow().first { it != null }
            // After the wait, the current value is read from the flow again; the value returned by
            // first is not used.
            generationEvent.value = autoAgentController.getDeviceGenerationFlow().value
        }
    }

    fun setSelectedGeneration(value: DeviceGeneration) {
        selectedGeneration.value = value
    }

    /**
     * Does nothing while no generation has been selected.
     */
    fun applySelectedGeneration() {
        selectedGeneration.value?.let {
            autoAgentController.setDeviceGeneration(it)
        }
    }
}
