/*
 * Deferred action that reruns updateVehicle for the captured driver, always passing false as the
 * second argument.
 */
package com.galdanor.eld.state.pridatra

import app.eld.model.DriverInCompanyWithInfo

internal class PridatraManagerRequestVehicleUpdateClosure1x1(
    private val manager: PridatraManager,
    private val driver: DriverInCompanyWithInfo
) : suspend () -> Unit {
    override suspend fun invoke() {
        manager.updateVehicle(driver, false)
    }
}
