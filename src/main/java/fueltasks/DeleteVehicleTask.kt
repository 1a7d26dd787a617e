package fueltasks

import com.galdanor.serverapi.eld.EldFuelReceipts
import task.ApiTask

class DeleteVehicleTask(driverId: Long, private val receiptId: Long) : ApiTask<Boolean>(driverId) {
    override val name: String
        get() = "DeleteFuelReceiptTask[$receiptId]"

    override fun execute(): Boolean {
        EldFuelReceipts.deleteFuelReceipt(authSession, receiptId)
        return true
    }
}
