package fueltasks

import app.eld.tasks.ApplicationRxTask
import com.galdanor.serverapi.eld.EldCommon
import ifta.model.FuelType

/**
 * Fetches the IFTA fuel types.
 */
class VehiclesTask : ApplicationRxTask<ArrayList<FuelType>>() {
    override val name: String
        get() = "VehiclesTask"

    override fun execute(): ArrayList<FuelType> = EldCommon.getFuelTypes().mapTo(ArrayList()) { FuelType(it.id, it.name) }
}
