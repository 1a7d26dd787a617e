package com.galdanor.eld.state

import app.eld.model.VehicleLogData2

/**
 * Pairs two vehicle logs which will be used to define the vehicle id.
 *
 * @see DriverManagerLastVehicleIdInlinedMapClosure
 */
internal class DriverManagerLastVehicleIdClosure3 :
    suspend (VehicleLogData2?, VehicleLogData2?) -> Pair<VehicleLogData2?, VehicleLogData2?> {
    override suspend operator fun invoke(
        prev: VehicleLogData2?,
        curr: VehicleLogData2?
    ): Pair<VehicleLogData2?, VehicleLogData2?> {
        // The order is kept as given, so the first value becomes the pair's first element that the
        // id choice reads.
        return Pair(prev, curr)
    }
}
