/*
 * A suspend function that takes a vehicle and a driver and returns them unchanged as a Pair,
 * vehicle first and driver second.
 */
package com.galdanor.eld.state.pridatra

import app.eld.model.DriverInCompanyWithInfo
import eld.vehicle.EldVehicle

internal class PridatraManagerStartCredentialsAndVehicleObservingClosure2 :
    suspend (EldVehicle, DriverInCompanyWithInfo) -> Pair<EldVehicle, DriverInCompanyWithInfo> {
    override suspend fun invoke(
        eldVehicle: EldVehicle,
        driver: DriverInCompanyWithInfo,
    ) = Pair(
        eldVehicle,
        driver,
    )
}
