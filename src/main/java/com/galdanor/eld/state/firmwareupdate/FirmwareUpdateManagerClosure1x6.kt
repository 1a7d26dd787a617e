package com.galdanor.eld.state.firmwareupdate

import com.galdanor.eld.state.DriverManager

/**
 * Re-dispatches the current auto agent state whenever a driver state arrives.
 */
internal class FirmwareUpdateManagerClosure1x6(
    private val manager: FirmwareUpdateManager
) : suspend (DriverManager.DriverState) -> Unit {
    /**
     * The incoming driver state is ignored; it only triggers a re-dispatch, and a null connection
     * state throws here.
     */
    override suspend fun invoke(value: DriverManager.DriverState) {
        manager.dispatchAutoAgentState()
    }
}
