package com.galdanor.eld.state.firmwareupdate

import com.galdanor.eld.state.DriverManager
import kotlinx.coroutines.flow.FlowCollector

/**
 * Passes on driver states that have an active driver while no update is postponed.
 */
class DriverFilterCollector(
    private val downstream: FlowCollector<DriverManager.DriverState>,
    private val manager: FirmwareUpdateManager
) : FlowCollector<DriverManager.DriverState> {
    /**
     * The postponed check reads the manager at emit time, so a state dropped while postponed is
     * not resent afterwards.
     */
    override suspend fun emit(value: DriverManager.DriverState) {
        if (value.activeDriver != null && !manager.hasPostponedUpdate) {
            downstream.emit(value)
        }
    }
}
