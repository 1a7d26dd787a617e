/*
 * Acts as a map step: each optional connected-vehicle state is reduced to its VIN and passed
 * downstream. Null is emitted when the state, its vehicleInfo or its vin is absent.
 */
package com.galdanor.eld.state.pridatra

import com.galdanor.common.utils.OptionalValue
import com.galdanor.eld.state.connectedvehicle.ConnectedVehicleState
import kotlinx.coroutines.flow.FlowCollector

class ConnectedVehicleVinCollector(
    private val downstream: FlowCollector<String?>,
) : FlowCollector<OptionalValue<ConnectedVehicleState>> {
    override suspend fun emit(value: OptionalValue<ConnectedVehicleState>) {
        downstream.emit(value.value?.vehicleInfo?.vin)
    }
}
