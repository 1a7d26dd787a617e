/*
 * Looks up the manager's current driver, then passes it to updateVehicle with the second argument
 * set to true.
 */
package com.galdanor.eld.state.pridatra

@Suppress("RedundantSuspendModifier")
internal class PridatraManagerStartSdkLogicClosure2x2(private val manager: PridatraManager) : suspend () -> Unit {
    override suspend operator fun invoke() {
        val driver = manager.driverManager.currentDriver()
        manager.updateVehicle(driver, true)
    }
}
