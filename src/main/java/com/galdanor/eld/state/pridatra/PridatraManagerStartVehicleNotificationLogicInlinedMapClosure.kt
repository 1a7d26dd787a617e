/*
 * Cold flow that maps each DriverManager.DriverState from the upstream to its driver, which may be
 * null, by wrapping the downstream collector in VehicleNotificationDriverCollector; each upstream
 * value yields exactly one output and none are dropped.
 */
package com.galdanor.eld.state.pridatra

import com.galdanor.eld.state.DriverManager
import app.eld.model.DriverInCompanyWithInfo as Driver
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PridatraManagerStartVehicleNotificationLogicInlinedMapClosure(
    private val upstream: Flow<DriverManager.DriverState>,
) : Flow<Driver?> {
    override suspend fun collect(collector: FlowCollector<Driver?>) {
        upstream.collect(
            VehicleNotificationDriverCollector(collector),
        )
    }
}
