package fueltasks

import com.galdanor.serverapi.eld.EldFuelReceipts
import ifta.model.FuelReceipt
import task.ApiTask

/**
 * Fetches the company's fuel receipts.
 */
class VehicleHistoryTask(driverId: Long, private val companyId: Long) : ApiTask<List<FuelReceipt>>(driverId) {
    override val name: String
        get() = "FuelReceiptsTask[company=$companyId]"

    override fun execute(): List<FuelReceipt> =
        EldFuelReceipts.getFuelReceipts(authSession, companyId).map { it.toLocal() }
}
