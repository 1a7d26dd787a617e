/*
 * Watches the AutoAgent connection-state subject as a coroutine flow and raises connectedState
 * when a reachable state arrives. Collection starts in init and is cancelled with viewModelScope.
 */
package com.galdanor.eld.ui.connect

import androidx.lifecycle.viewModelScope
import com.galdanor.eld.state.AppComponents
import com.galdanor.eld.state.AutoAgentController
import com.galdanor.eld.state.DriverManager
import com.galdanor.eld.ui.common.architecture.BaseViewModel
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.rx2.asFlow
import livedata.SingleLiveEvent as LiveEvent
import logging.Logger

class ConnectWiFiAutoAgentViewModel : BaseViewModel() {
    private val autoAgentController: AutoAgentController = AppComponents.getInstance().autoAgentController
    private val driverManager: DriverManager = AppComponents.getInstance().driverManager

    val connectedState = LiveEvent<Boolean>()

    init {
        // Any state in which the AutoAgent is reachable lets the screen close
        autoAgentController.connectionStateSubject.asFlow()
            .onEach {
                // Only these four states fire the event. For example, CONNECTED_INVALID_PROTOCOL
                // still fires it, any other state is ignored, and false is never posted.
                if (
                    it.state == AutoAgentController.State.CONNECTED ||
                    it.state == AutoAgentController.State.CONNECTED_INVALID_PROTOCOL ||
                    it.state == AutoAgentController.State.CONNECTED_SLAVE ||
                    it.state == AutoAgentController.State.UNSUPPORTED_DEVICE
                ) {
                    connectedState.value = true
                }
            }
            .catch { Logger.e(it) }
            .launchIn(viewModelScope)
    }
}
