package com.galdanor.eld.state.pridatra

import eld.vehicle.EldVehicle
import kotlinx.coroutines.flow.FlowCollector

/**
 * Passes a value on only when PridatraStatusChecks.isActive accepts it; a value that is not an
 * EldVehicle makes the cast throw.
 */
@Suppress("RedundantSuspendModifier")
class VehicleEldFilter<T>(
    private val collector: FlowCollector<T>,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        if (PridatraStatusChecks.isActive(value as EldVehicle)) {
            collector.emit(value)
        }
    }
}
