/*
 * Suspending callback that switches the controller to the emulation provider for EMULATION mode
 * and to the real provider for any other mode.
 */
package com.galdanor.eld.state

internal class AutoAgentControllerClosure1x1(
    private val controller: AutoAgentController
) : suspend (EldState.ApplicationMode) -> Unit {
    override suspend fun invoke(mode: EldState.ApplicationMode) {
        if (mode == EldState.ApplicationMode.EMULATION) {
            controller.switchToEmulationProvider()
        } else {
            controller.switchToRealProvider()
        }
    }
}
