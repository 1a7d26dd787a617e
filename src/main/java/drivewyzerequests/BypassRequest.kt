package drivewyzerequests

import app.mapping.VehicleMapper
import com.galdanor.serverapi.eld.EldPridatra
import com.galdanor.serverapi.eld.entities.pridatra.PridatraBypassRequest
import eld.vehicle.EldVehicle
import task.ApiTask

/**
 * Asks for a bypass of the vehicle in the given programs; gives the vehicle as the server keeps
 * it.
 */
class BypassRequest(
    driverId: Long,
    private val programIds: List<Long>,
    private val vehicle: EldVehicle,
) : ApiTask<EldVehicle>(driverId) {
    override val name: String
        get() = "BypassRequest[driver=$taskDriverId]"

    override fun execute(): EldVehicle =
        VehicleMapper.toLocalVehicle(
            EldPridatra.createBypassRequest(
                authSession,
                PridatraBypassRequest(programIds, VehicleMapper.toServerVehicle(vehicle))
            ).vehicle
        )
}
