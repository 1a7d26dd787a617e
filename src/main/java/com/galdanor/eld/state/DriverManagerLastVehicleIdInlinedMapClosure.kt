package com.galdanor.eld.state

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import app.eld.model.VehicleLogData2

/**
 * Flow that maps pairs of vehicle logs to a vehicle id.
 *
 * @see VehicleIdCollector
 */
class DriverManagerLastVehicleIdInlinedMapClosure(
    private val upstream: Flow<Pair<VehicleLogData2?, VehicleLogData2?>>
) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        // Each collection wraps the downstream collector afresh, so the mapping holds no state
        // shared between collectors.
        upstream.collect(VehicleIdCollector(collector))
    }
}
