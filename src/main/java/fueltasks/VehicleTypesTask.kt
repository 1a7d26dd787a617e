package fueltasks

import app.eld.tasks.ApplicationRxTask
import com.galdanor.serverapi.eld.EldCommon
import ifta.model.Jurisdiction

/**
 * Fetches the IFTA jurisdictions, country by country.
 */
class VehicleTypesTask : ApplicationRxTask<ArrayList<Jurisdiction>>() {
    override val name: String
        get() = "VehicleTypesTask"

    override fun execute(): ArrayList<Jurisdiction> {
        val result = ArrayList<Jurisdiction>()
        for (country in EldCommon.getJurisdictions()) {
            country.jurisdictions.mapTo(result) {
                Jurisdiction(it.id, country.id, country.name, it.name, it.abbreviation)
            }
        }
        return result
    }
}
