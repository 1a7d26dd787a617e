/*
 * Supplies the retry action and the close signal for the internal-error screen. For its whole
 * lifetime it watches the Pridatra manager's state and fires closeEvent whenever the library error
 * is anything other than INTERNAL. Retry re-runs the vehicle update for the current driver and
 * drives the loading flag around it.
 */
package com.galdanor.eld.ui.pridatra.error

import androidx.lifecycle.viewModelScope
import com.galdanor.common.utils.skipExceptions
import com.galdanor.eld.state.AppComponents
import com.galdanor.eld.ui.common.architecture.BaseViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import livedata.SingleLiveEvent
import com.galdanor.eld.state.pridatra.PridatraManager

class PridatraInternalErrorViewModel : BaseViewModel() {
    companion object {
        private const val TAG = "PridatraInternalErrorViewModel"
        /**
         * Milliseconds, so loading stays on for 10 s after each update attempt.
         */
        private const val PRIDATRA_RETRY_DELAY = 10000L
    }

    private val pridatraManager = AppComponents.instance.pridatraManager
    private val driverManager = AppComponents.instance.driverManager
    /**
     * Carries no data; the activity finishes on any emission.
     */
    val closeEvent = SingleLiveEvent<Unit>()

    init {
        // Collected in viewModelScope, so it stops when the view model is cleared; every emission
        // with a non-INTERNAL error sets closeEvent again, including repeated ones.
        viewModelScope.launch {
            pridatraManager.stateFlow
                .onEach { newState ->
                    // Close the screen once the state is no longer an internal error
                    if (newState.libraryState.libraryError != PridatraManager.PridatraLibraryError.INTERNAL) {
                        closeEvent.value = Unit
                    }
                }
                .launchIn(this)
        }
    }

    fun retry() {
        viewModelScope.launch {
            setLoading(true)
            skipExceptions(TAG) {
                pridatraManager.updateVehicle(driverManager.currentDriver, false)
            }
            // Loading is cleared only after this fixed wait, not when the state changes.
            delay(PRIDATRA_RETRY_DELAY)
            setLoading(false)
        }
    }
}
