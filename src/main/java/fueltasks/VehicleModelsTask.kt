package fueltasks

import app.eld.tasks.ApplicationRxTask
import com.galdanor.serverapi.eld.EldCommon
import ifta.model.VolumeUnit

/**
 * Fetches the IFTA volume units.
 */
class VehicleModelsTask : ApplicationRxTask<ArrayList<VolumeUnit>>() {
    override val name: String
        get() = "VehicleModelsTask"

    override fun execute(): ArrayList<VolumeUnit> = EldCommon.getVolumeUnits().mapTo(ArrayList()) { VolumeUnit(it.id, it.name, it.abbreviation) }
}
