/*
 * Cold flow that re-emits upstream vehicles only when PridatraStatusChecks.isActive accepts them,
 * with VehicleEldFilter doing the check on each collect.
 */
package com.galdanor.eld.state.pridatra

import eld.vehicle.EldVehicle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PridatraManagerStartVehicleNotificationLogicInvokeSuspendInlinedFilterClosure2x1(
    private val upstream: Flow<EldVehicle>,
) : Flow<EldVehicle> {
    override suspend fun collect(collector: FlowCollector<EldVehicle>) {
        upstream.collect(
            VehicleEldFilter(collector),
        )
    }
}
