package fueltasks

import app.eld.tasks.ApplicationRxTask
import com.galdanor.serverapi.eld.EldCommon
import ifta.model.Currency

/**
 * Fetches the IFTA currencies.
 */
class VehicleCategoriesTask : ApplicationRxTask<ArrayList<Currency>>() {
    override val name: String
        get() = "VehicleCategoriesTask"

    override fun execute(): ArrayList<Currency> = EldCommon.getCurrencies().mapTo(ArrayList()) { Currency(it.id, it.name) }
}
