package fueltasks

import com.galdanor.serverapi.eld.EldFuelReceipts
import ifta.model.FuelReceipt
import task.ApiTask
import java.io.File

/**
 * Uploads the receipt's image and creates the fuel receipt with it.
 */
class CreateVehicleTask(
    private val uuid: String,
    private val companyId: Long,
    driverId: Long,
    private val image: File?,
    private val purchaseDateTime: Long,
    private val fuelVendor: String?,
    private val jurisdictionId: Long,
    private val cmvNumber: String?,
    private val autoAgentId: String?,
    private val odometer: Double?,
    private val fuelTypeId: Long,
    private val quantity: Double,
    private val volumeUnitId: Long,
    private val totalCost: Double,
    private val currencyId: Long,
    private val notes: String?,
    private val isLogDocument: Boolean,
) : ApiTask<FuelReceipt>(driverId) {
    override val name: String
        get() = "CreateFuelReceiptTask[$uuid]"

    override fun execute(): FuelReceipt =
        EldFuelReceipts.createFuelReceipt(
            authSession,
            uuid,
            taskDriverId,
            companyId,
            purchaseDateTime,
            fuelVendor!!,
            jurisdictionId,
            fuelTypeId,
            volumeUnitId,
            currencyId,
            cmvNumber!!,
            autoAgentId,
            odometer!!,
            quantity,
            totalCost,
            notes,
            image!!.absolutePath,
            isLogDocument
        ).toLocal()
}
