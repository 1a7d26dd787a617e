package com.galdanor.eld.ui.ifta

import app.eld.model.DriverInCompanyWithInfo
import com.galdanor.eld.state.AppComponents
import ifta.model.FuelReceipt
import java.io.File
import java.util.UUID
import org.robolectric.RuntimeEnvironment

/** The fuel receipts of the signed-in driver, on the server (sent by the app's own task) and on the device. */
object IftaJobs {

    fun image(): File = File(RuntimeEnvironment.getApplication().cacheDir, "receipt.jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }

    fun upload(driver: DriverInCompanyWithInfo): FuelReceipt = AppComponents.getInstance().eldServer.vehicleApi.createVehicle(
        UUID.randomUUID().toString(), driver.companyId!!, driver.infoId, image(), System.currentTimeMillis(), "Shell", 5, "TRUCK-7",
        null, 120000.0, 1, 50.0, 1, 200.0, 1, null, false
    ).blockingGet()

    fun stored(driver: DriverInCompanyWithInfo): List<FuelReceipt> =
        AppComponents.getInstance().database.documentDao().observeDocuments(driver.infoId, driver.companyId!!).blockingFirst()
}
