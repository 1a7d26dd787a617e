package com.galdanor.eld.ui.ifta

import android.content.Intent
import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import app.eld.model.DriverInCompanyWithInfo
import com.galdanor.eld.state.AppComponents
import com.galdanor.eld.state.EldStatePreferences
import com.galdanor.eld.ui.ifta.editfuelreceipt.add.AddFuelReceiptActivity
import com.galdanor.eld.ui.ifta.editfuelreceipt.add.AddFuelReceiptViewModel
import com.galdanor.eld.ui.ifta.editfuelreceipt.edit.EditFuelReceiptActivity
import com.galdanor.eld.ui.ifta.editfuelreceipt.edit.EditFuelReceiptViewModel
import com.galdanor.eld.ui.ifta.fuelreceiptslist.FuelReceiptsActivity
import com.galdanor.eld.ui.ifta.fuelreceiptslist.FuelReceiptsViewModel
import com.galdanor.eld.ui.ifta.view.ViewFuelReceiptActivity
import com.galdanor.eld.ui.ifta.view.ViewReceiptViewModel
import com.galdanor.serverapi.ApiConfig
import com.galdanor.serverapi.entities.auth.PasswordCredentials
import ifta.model.FuelReceipt
import java.io.File
import java.util.UUID
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.BackendServer

/**
 * The fuel receipt screens against the backend replacement: the list after a sync, adding a
 * receipt with its image, and viewing, editing and deleting one.
 */
@RunWith(RobolectricTestRunner::class)
class FuelReceiptScreensTest {

    private lateinit var server: BackendServer
    private lateinit var driver: DriverInCompanyWithInfo
    private val components get() = AppComponents.getInstance()

    @Before
    fun signIn() {
        server = BackendServer.start()
        EldStatePreferences.setApiHost(server.baseUrl(), false)
        ApiConfig.setHost(server.baseUrl())
        server.addDriver(EMAIL, PASSWORD, "Acme Freight")
        val credentials = PasswordCredentials(EMAIL, PASSWORD)
        runBlocking {
            val data = components.eldServer.authApi.refreshSession(credentials, false)
            components.authorization.putCredentials(data.info.id, credentials)
            components.database.driverDao().saveDriver(data)
            driver = components.database.driverDao().findDriver(data.info.id)!!
            components.eldState.setCompany(components.database.driverDao().findLatest(driver.companyId!!)!!)
        }
        components.driverManager.login(driver)
        // The lists the receipt form offers, as the app's start downloads them.
        val api = components.eldServer.vehicleApi
        val db = components.database
        api.getVehicleTypes().flatMapCompletable { db.photoDao().deletePhotos(it) }.blockingAwait()
        api.getVehicles().flatMapCompletable { db.notesDao().saveNotes(it) }.blockingAwait()
        api.getVehicleCategories().flatMapCompletable { db.reportDao().deleteAll(it) }.blockingAwait()
        api.getVehicleModels().flatMapCompletable { db.annotationDao().deleteAll(it) }.blockingAwait()
    }

    @After
    fun stopServer() = server.stop()

    @Test
    fun listShowsTheServersReceiptsAfterASync() {
        val sent = upload()
        val activity = Robolectric.buildActivity(FuelReceiptsActivity::class.java).setup().get()
        val viewModel = ViewModelProvider(activity)[FuelReceiptsViewModel::class.java]

        viewModel.syncFromServer(true)

        waitUntil { viewModel.getReceipts().value.orEmpty().any { it.id == sent.id } }
    }

    @Test
    fun addedReceiptWithItsImageIsOnTheServerAndInTheList() {
        val image = File(ApplicationProvider.getApplicationContext<android.app.Application>().cacheDir, "receipt.jpg")
            .apply { writeBytes(byteArrayOf(1, 2, 3)) }
        val intent = Intent(ApplicationProvider.getApplicationContext(), AddFuelReceiptActivity::class.java)
            .putExtra("DOCUMENT_FILE_PATH_EXTRA", image.path).putExtra("CMVNUMBER_ID_EXTRA", CMV)
        val activity = Robolectric.buildActivity(AddFuelReceiptActivity::class.java, intent).setup().get()
        val viewModel = ViewModelProvider(activity)[AddFuelReceiptViewModel::class.java]
        waitUntil { viewModel.currencies.selectedItem().value != null && viewModel.volumeUnits.selectedItem().value != null }
        viewModel.jurisdiction.value = "Texas (TX)"
        viewModel.jurisdictionStateId = 5
        viewModel.setFuelTypeId(1)
        viewModel.fuelTypeSelection.value = "Diesel"
        viewModel.odometer.value = "120345"
        viewModel.quantity.value = "80"
        viewModel.totalCost.value = "312.50"

        // Without a vendor the form is refused and nothing is sent.
        viewModel.save(activity, false)
        idle()
        assertNotNull(viewModel.fuelVendor.errorMessage.value)
        assertTrue(server.rows("receipts").isEmpty())

        viewModel.fuelVendor.value = "Pilot"
        viewModel.save(activity, false)

        waitUntil { server.rows("receipts").size == 1 }
        assertEquals("Pilot", server.rows("receipts")[0].get("fuelVendor").asString)
        waitUntil { stored().any { it.fuelVendor == "Pilot" && it.photoUrl.isNotEmpty() } }
    }

    @Test
    fun receiptIsShownEditedAndDeleted() {
        val receipt = upload()
        components.database.documentDao().saveDocument(receipt).blockingAwait()

        val view = Robolectric.buildActivity(ViewFuelReceiptActivity::class.java, intentFor(ViewFuelReceiptActivity::class.java, receipt.id))
            .setup().get()
        val viewModel = ViewModelProvider(view)[ViewReceiptViewModel::class.java]
        waitUntil { viewModel.getReceiptLiveData().value?.fuelReceipt?.id == receipt.id }

        val edit = Robolectric.buildActivity(EditFuelReceiptActivity::class.java, intentFor(EditFuelReceiptActivity::class.java, receipt.id))
            .setup().get()
        val editor = ViewModelProvider(edit)[EditFuelReceiptViewModel::class.java]
        waitUntil { editor.getFuelReceiptInfo().value != null }
        editor.fuelVendor.value = "Love's"
        waitUntil { editor.getHasChanges().value == true }
        editor.save(edit)
        waitUntil { server.rows("receipts").single().get("fuelVendor").asString == "Love's" }

        viewModel.deleteReceipt(receipt.id)
        waitUntil { server.rows("receipts").isEmpty() && stored().none { it.id == receipt.id } }
    }

    private fun upload(): FuelReceipt = components.eldServer.vehicleApi.createVehicle(
        UUID.randomUUID().toString(), driver.companyId!!, driver.infoId, null, System.currentTimeMillis(), "Shell", 5, CMV,
        null, 120000.0, 1, 50.0, 1, 200.0, 1, null, false
    ).blockingGet()

    private fun stored(): List<FuelReceipt> =
        components.database.documentDao().observeDocuments(driver.infoId, driver.companyId!!).blockingFirst()

    private fun intentFor(screen: Class<*>, id: Long) =
        Intent(ApplicationProvider.getApplicationContext(), screen).putExtra("RECEIPT_ID_EXTRA", id)

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            idle()
            if (condition()) return
            if (System.currentTimeMillis() > end) throw AssertionError("condition not met in time")
            Thread.sleep(20)
        }
    }

    companion object {
        private const val EMAIL = "fuel.driver@example.com"
        private const val PASSWORD = "secret-1"
        private const val CMV = "TRUCK-7"
    }
}
