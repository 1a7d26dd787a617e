/*
 * Fetches the current driver from the manager's driverManager and calls updateVehicle with it and
 * true as the second argument.
 */
package com.galdanor.eld.state.pridatra

@Suppress("RedundantSuspendModifier")
internal class PridatraManagerStartSdkLogicClosure2x3(private val manager: PridatraManager) : suspend () -> Unit {
    override suspend operator fun invoke() {
        val driver = manager.driverManager.currentDriver()
        manager.updateVehicle(driver, true)
    }
}
