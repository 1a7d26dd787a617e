/*
 * Unwraps each optional snapshot with get() and emits the result downstream, so there is one
 * output per input with no filtering.
 */
package com.galdanor.eld.state

import com.galdanor.common.utils.OptionalValue
import kotlinx.coroutines.flow.FlowCollector

class VehicleSnapshotMapCollector(
    private val downstream: FlowCollector<AutoAgentController.VehicleSnapshot>
) : FlowCollector<OptionalValue<AutoAgentController.VehicleSnapshot>> {

    override suspend fun emit(value: OptionalValue<AutoAgentController.VehicleSnapshot>) {
        downstream.emit(value.get())
    }
}
