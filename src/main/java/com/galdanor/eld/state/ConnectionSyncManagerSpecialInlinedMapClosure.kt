/*
 * Turns a flow of optional snapshots into a flow of bare snapshots by collecting the source
 * through VehicleSnapshotMapCollector.
 */
package com.galdanor.eld.state

import com.galdanor.common.utils.OptionalValue
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Unwraps each optional snapshot into the snapshot it holds.
 */
class ConnectionSyncManagerSpecialInlinedMapClosure(
    private val source: Flow<OptionalValue<AutoAgentController.VehicleSnapshot>>
) : Flow<AutoAgentController.VehicleSnapshot> {
    override suspend fun collect(collector: FlowCollector<AutoAgentController.VehicleSnapshot>) {
        // Empty optionals are not skipped here, because every source value goes to get().
        source.collect(VehicleSnapshotMapCollector(collector))
    }
}
