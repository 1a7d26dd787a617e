package vehicletasks

import app.mapping.VehicleMapper
import com.galdanor.serverapi.eld.EldVehicle
import task.ApiTask

/**
 * Fetches the company's vehicle with this VIN.
 */
class GetEldVehicleTask(
    driverId: Long,
    private val companyId: Long,
    private val vin: String,
) : ApiTask<eld.vehicle.EldVehicle>(driverId) {
    override val name: String
        get() = "GetEldVehicleTask[$vin]"

    override fun execute(): eld.vehicle.EldVehicle =
        VehicleMapper.toLocalVehicle(EldVehicle.fetchVehicle(authSession, companyId, vin))
}
