/*
 * Exposes a connected-vehicle state flow as a flow of nullable VIN strings. Each collect
 * subscribes to the upstream anew via ConnectedVehicleVinCollector, which emits null when no VIN
 * is present.
 */
package com.galdanor.eld.state.pridatra

import com.galdanor.common.utils.OptionalValue
import com.galdanor.eld.state.connectedvehicle.ConnectedVehicleState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PridatraManagerStartObserveLastConnectedVehicleInlinedMapClosure(
    private val upstream: Flow<OptionalValue<ConnectedVehicleState>>,
) : Flow<String?> {
    override suspend fun collect(collector: FlowCollector<String?>) {
        upstream.collect(ConnectedVehicleVinCollector(collector))
    }
}
