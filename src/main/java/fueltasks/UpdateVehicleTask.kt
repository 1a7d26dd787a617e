package fueltasks

import com.galdanor.serverapi.eld.EldFuelReceipts
import ifta.model.FuelReceipt
import task.ApiTask

class UpdateVehicleTask(driverId: Long, private val fuelReceipt: FuelReceipt) : ApiTask<FuelReceipt>(driverId) {
    override val name: String
        get() = "UpdateFuelReceiptTask[${fuelReceipt.uuid}]"

    override fun execute(): FuelReceipt =
        EldFuelReceipts.updateFuelReceipt(authSession, fuelReceipt.toServer()).toLocal()
}
