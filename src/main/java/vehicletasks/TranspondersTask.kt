package vehicletasks

import app.eld.tasks.ApplicationRxTask
import app.mapping.VehicleMapper
import com.galdanor.serverapi.eld.EldVehicle
import eld.vehicle.Transponder

class TranspondersTask : ApplicationRxTask<List<Transponder>>() {
    override val name: String
        get() = "TranspondersTask"

    override fun execute(): List<Transponder> = VehicleMapper.toLocalTransponders(EldVehicle.fetchTransponders())
}
