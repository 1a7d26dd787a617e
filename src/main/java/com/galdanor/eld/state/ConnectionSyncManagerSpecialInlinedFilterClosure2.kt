/*
 * Wraps a flow of optional vehicle snapshots so that collecting it runs the source through
 * PresentValueFilterCollector, which passes on only the present values.
 */
package com.galdanor.eld.state

import com.galdanor.common.utils.OptionalValue
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Passes on only the optional snapshots that hold a value.
 */
class ConnectionSyncManagerSpecialInlinedFilterClosure2(
    private val source: Flow<OptionalValue<AutoAgentController.VehicleSnapshot>>
) : Flow<OptionalValue<AutoAgentController.VehicleSnapshot>> {
    override suspend fun collect(collector: FlowCollector<OptionalValue<AutoAgentController.VehicleSnapshot>>) {
        // Each collection builds a fresh filtering collector around the caller's collector.
        source.collect(PresentValueFilterCollector(collector))
    }
}
