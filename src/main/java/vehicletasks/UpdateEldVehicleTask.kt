package vehicletasks

import app.mapping.VehicleMapper
import com.galdanor.serverapi.eld.EldVehicle
import task.ApiTask

class UpdateEldVehicleTask(
    driverId: Long,
    private val vehicle: eld.vehicle.EldVehicle,
) : ApiTask<eld.vehicle.EldVehicle>(driverId) {
    override val name: String
        get() = "UpdateEldVehicleTask[driver=$taskDriverId]"

    override fun execute(): eld.vehicle.EldVehicle =
        VehicleMapper.toLocalVehicle(EldVehicle.updateVehicle(authSession, VehicleMapper.toServerVehicle(vehicle)))
}
