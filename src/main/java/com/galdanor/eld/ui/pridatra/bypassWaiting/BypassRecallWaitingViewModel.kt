/*
 * Starts work in init: it reads the current vehicle, asks for a vehicle update for the current
 * driver when that vehicle is not active, then watches the manager's state flow. The first
 * emission seen while the manager reports started sets waitingState and notifies that the
 * dashboard opened.
 */
package com.galdanor.eld.ui.pridatra.bypassWaiting

import androidx.lifecycle.viewModelScope
import com.galdanor.eld.state.AppComponents
import com.galdanor.eld.state.DriverManager
import com.galdanor.eld.state.pridatra.PridatraManager
import com.galdanor.eld.state.pridatra.PridatraStatusChecks
import com.galdanor.eld.ui.common.architecture.BaseViewModel
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import livedata.SingleLiveEvent as LiveValue

/**
 * Signals through waitingState once Pridatra has started.
 */
class BypassRecallWaitingViewModel : BaseViewModel() {
    private val driverManager: DriverManager
    private val pridatraManager: PridatraManager
    val waitingState: LiveValue<Boolean>

    init {
        driverManager = AppComponents.getInstance().driverManager
        pridatraManager = AppComponents.getInstance().pridatraManager
        waitingState = LiveValue()
        viewModelScope.launch {
            val vehicle = pridatraManager.getCurrentVehicle()
            if (!PridatraStatusChecks.isActive(vehicle)) {
                // With no current driver, no update is requested, but the flow is still watched.
                driverManager.getCurrentDriver()?.let {
                    pridatraManager.requestVehicleUpdate(it)
                }
            }
            // launchIn(this) ties collection to the launched coroutine, so it stops when
            // viewModelScope is cancelled.
            pridatraManager.stateFlow
                .onEach {
                    if (pridatraManager.isStarted()) {
                        startWaitingOnce()
                    }
                }
                .launchIn(this)
        }
    }

    private fun startWaitingOnce() {
        // A null value means no signal yet, so later started emissions neither repeat the event
        // nor notify again.
        if (waitingState.value == null) {
            waitingState.value = true
            pridatraManager.notifyDashboardOpened()
        }
    }
}
