package com.galdanor.eld.ui.dvir

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Paint
import android.net.Uri
import android.os.Looper
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import app.eld.model.DriverInCompanyWithInfo
import com.galdanor.eld.R
import com.galdanor.eld.businesslogic.dvir.DvirHelper
import com.galdanor.eld.repository.OperatingZone
import com.galdanor.eld.repository.entity.dvir.DvirDefectSeverity
import com.galdanor.eld.repository.entity.dvir.DvirInspectionType
import com.galdanor.eld.state.AppComponents
import com.galdanor.eld.state.EldState
import com.galdanor.eld.state.EldStatePreferences
import com.galdanor.eld.ui.common.view.painting.PaintingHolder
import com.galdanor.eld.ui.dvir.list.InspectionsActivity
import com.galdanor.eld.ui.dvir.list.InspectionsViewModel
import com.galdanor.eld.ui.dvir.modify.AddInspectionActivity
import com.galdanor.eld.ui.dvir.modify.AddMechanicSignatureActivity
import com.galdanor.eld.ui.dvir.modify.AddNoteActivity
import com.galdanor.eld.ui.dvir.modify.AddReviewerSignatureActivity
import com.galdanor.eld.ui.dvir.modify.EditInspectionActivity
import com.galdanor.eld.ui.dvir.modify.signature.mechanic.DvirCorrectiveActionUiData
import com.galdanor.eld.ui.dvir.view.InspectionViewActivity
import com.galdanor.eld.ui.dvir.view.InspectionViewModel
import com.galdanor.eld.ui.dvir.view.sign.details.SignatureDetailsViewActivity
import com.galdanor.serverapi.ApiConfig
import com.galdanor.serverapi.entities.auth.PasswordCredentials
import defectitem.DefectItem
import dvir.DvirDefect2
import dvir.DvirInspection2
import dvir.DvirPhoto2
import dvir.DvirReportingDriverSignature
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
 * The DVIR screens against the backend replacement, each job from its screen to what it stores
 * and sends: listing and syncing, creating with a defect, a photo, a note and the signature,
 * editing, viewing, and the mechanic's and reviewer's signatures and a note.
 */
@RunWith(RobolectricTestRunner::class)
class DvirScreensTest {

    private lateinit var server: BackendServer
    private lateinit var driver: DriverInCompanyWithInfo
    private val components get() = AppComponents.getInstance()
    private val context get() = ApplicationProvider.getApplicationContext<android.app.Application>()

    @Before
    fun signIn() {
        server = BackendServer.start()
        EldStatePreferences.setApiHost(server.baseUrl(), false)
        ApiConfig.setHost(server.baseUrl())
        server.addDriver(EMAIL, PASSWORD, "Acme Freight")
        // The sign-in screen's own steps: the session, the stored driver and company, then the
        // log details with the vehicle.
        val credentials = PasswordCredentials(EMAIL, PASSWORD)
        runBlocking {
            val data = components.eldServer.authApi.refreshSession(credentials, false)
            components.authorization.putCredentials(data.info.id, credentials)
            components.database.driverDao().saveDriver(data)
            driver = components.database.driverDao().findDriver(data.info.id)!!
            components.eldState.setCompany(components.database.driverDao().findLatest(driver.companyId!!)!!)
        }
        components.driverManager.login(driver)
        val logInformation = EldState.LogInformation(cmvNumber = CMV)
        components.eldState.saveLogInformation(driver.infoId, logInformation)
        components.eldState.updateLogInformation(logInformation)
        // The defect types, as the app's start downloads them.
        components.eldServer.dvirApi.getDefectTypes()
            .flatMapCompletable { components.database.dvirDao().insertDefects(it) }.blockingAwait()
    }

    @After
    fun stopServer() = server.stop()

    @Test
    fun listShowsTheInspectionsOfTheVehicleAfterASync() {
        // Another device's report is on the server only.
        val other = inspection()
        components.eldServer.dvirApi.uploadInspection(driver.infoId, other).blockingGet()

        val activity = Robolectric.buildActivity(InspectionsActivity::class.java).setup().get()
        val viewModel = ViewModelProvider(activity)[InspectionsViewModel::class.java]
        viewModel.reloadInspections()

        waitUntil { viewModel.vehicleReportsValue.any { it.uuid == other.uuid } }
        assertTrue(viewModel.vehicleReportsValue.first().defects.isNotEmpty())
    }

    @Test
    fun newInspectionWithADefectPhotoNoteAndSignatureIsStoredAndSent() {
        val activity = Robolectric.buildActivity(AddInspectionActivity::class.java).setup().get()
        val viewModel = activity.viewModel
        val info = viewModel.generalInfo()
        info.iconInputField().setText("Springfield, IL")
        info.odometer().setText("120345")
        listOf(info.vehiclePlateNumber(), info.vehiclePlateJurisdiction(), info.trailerPlateNumbers(), info.trailerPlateJurisdictions())
            .forEach { it.setText("IL") }
        viewModel.handleNext()

        val defects = viewModel.getViewModel2()
        waitUntil { defects.categories.value.orEmpty().any { it is DefectItem } }
        val defect = defects.categories.value!!.first { it is DefectItem } as DefectItem
        defects.photoController.setDefectActive(defect.id, true)
        // The photo comes through the picker: the defect row asks for it, the gallery answers.
        defects.photoController.defectIds.value = defect.id
        idle()
        val request = shadowOf(activity).nextStartedActivityForResult
        val photo = File(context.cacheDir, "defect.jpg").apply { writeBytes(jpeg()) }
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        waitUntil { viewModel.getViewModel2().searchCategories("x").any { it.attachments.isNotEmpty() } }

        viewModel.handleNext()
        viewModel.handleNext()
        viewModel.getFormState().field.setText("Brake light out")
        viewModel.handleNext()
        viewModel.getViewModel().canvasState.value = drawn()
        viewModel.handleNext()
        viewModel.setActive(false)

        waitUntil { activity.isFinishing }
        val stored = components.database.dvirDao().observeGroup(driver.companyId!!, driver.infoId).blockingFirst().single()
        assertEquals(1, stored.defects.size)
        assertEquals("Brake light out", stored.notes.single().note)
        components.dvirManager.reloadInspectionsAsync(driver.infoId, driver.companyId, CMV).blockingAwait()
        val sent = server.rows("inspections").single()
        assertEquals(stored.uuid, sent.get("uuid").asString)
        assertTrue(sent.toString().contains(stored.defects.single().attachments.single().uuid))
    }

    @Test
    fun editedInspectionIsStoredUnsyncedWithTheNewValues() {
        val stored = store(inspection())
        val activity = Robolectric.buildActivity(EditInspectionActivity::class.java, started { EditInspectionActivity.startInfo(it, stored.uuid) }).setup().get()
        val viewModel = activity.viewModel
        waitUntil { viewModel.generalInfo().vehiclePlateNumber().getText() == "P-1" }

        viewModel.generalInfo().vehiclePlateNumber().setText("P-2")
        viewModel.onSaveClicked()

        waitUntil { activity.isFinishing }
        val edited = components.database.dvirDao().findDvir(stored.uuid).blockingFirst()
        assertEquals("P-2", edited.vehiclePlateNumber)
        assertEquals(false, edited.isSynced)
    }

    @Test
    fun inspectionScreenShowsItsInfoDefectsAndSignatures() {
        val stored = store(inspection())
        val activity = Robolectric.buildActivity(InspectionViewActivity::class.java, started { InspectionViewActivity.startMe(it, stored.uuid) }).setup().get()
        val viewModel = ViewModelProvider(activity)[InspectionViewModel::class.java]

        waitUntil { viewModel.generalInfo.value != null && viewModel.defectsTab.defects.value != null && viewModel.signature.value != null }
        assertTrue(viewModel.generalInfo.value!!.infoItems.any { it.value(activity) == CMV })
        assertEquals("Brakes", viewModel.defectsTab.defects.value!!.single().name)
        assertTrue(viewModel.signState.value == true)

        activity.findViewById<View>(R.id.reporterLayout).performClick()
        val details = shadowOf(activity).nextStartedActivity
        assertEquals(SignatureDetailsViewActivity::class.java.name, details.component!!.className)
    }

    @Test
    fun mechanicAndReviewerSignaturesAndANoteAreAddedToTheInspection() {
        val stored = store(inspection())

        val mechanic = Robolectric.buildActivity(AddMechanicSignatureActivity::class.java, started { AddMechanicSignatureActivity.startMe(it, stored.uuid) }).setup().get()
        mechanic.viewModel.getSignatureStore().apply {
            mechanicNotesField.setText("Joe Mechanic")
            mechanicNameField.setText("Replaced the bulb")
            correctiveActions.selected.value = DvirCorrectiveActionUiData.CORRECTED
            photoLiveData.value = drawn()
        }
        mechanic.viewModel.save()
        waitUntil { mechanic.isFinishing }

        val reviewer = Robolectric.buildActivity(AddReviewerSignatureActivity::class.java, started { AddReviewerSignatureActivity.startMe(it, stored.uuid, stored.reporterDriverName) }).setup().get()
        reviewer.viewModel.signState.value = drawn()
        reviewer.viewModel.saveSignature(reviewer)
        waitUntil { reviewer.isFinishing }

        val note = Robolectric.buildActivity(AddNoteActivity::class.java, started { AddNoteActivity.startMe(it, stored.uuid) }).setup().get()
        note.viewModel.getFormState().field.setText("Checked again")
        note.viewModel.saveNote(note)
        waitUntil { note.isFinishing }

        val signed = components.database.dvirDao().findDvir(stored.uuid).blockingFirst()
        assertEquals("Joe Mechanic", signed.mechanicSignature!!.name)
        assertNotNull(signed.reviewingDriverSignature)
        assertTrue(signed.notes.any { it.note == "Checked again" })
        assertEquals(false, signed.isSynced)
    }

    private fun inspection(): DvirInspection2 {
        val uuid = UUID.randomUUID().toString()
        val photo = DvirPhoto2(UUID.randomUUID().toString(), null, 1_000L, null)
        val types = components.database.dvirDao().listDvirTypes().blockingGet()
        val type = types.firstOrNull { it.name == "Brakes" } ?: types.first()
        return DvirInspection2(
            uuid, driver.companyId!!, DvirInspectionType.PRE_TRIP, 1_000L, CMV, null, "Springfield, IL", null,
            driver.infoId, false, null, DvirReportingDriverSignature(driver.infoId, "Ann Driver", 1_000L, photo.uuid),
            null, null, OperatingZone.values().first(), "P-1", "IL", null, null, 1200.0, null, false, "Ann Driver", "Acme Freight"
        ).apply {
            defects = listOf(DvirDefect2(UUID.randomUUID().toString(), uuid, type.id, "Worn pads", true, DvirDefectSeverity.MAJOR))
            driverSignature = photo
        }
    }

    /** The intent a screen's own start method sends from another activity. */
    private fun started(start: (Activity) -> Unit): Intent {
        val launcher = Robolectric.buildActivity(Activity::class.java).setup().get()
        start(launcher)
        return shadowOf(launcher).nextStartedActivity
    }

    private fun store(inspection: DvirInspection2): DvirInspection2 {
        runBlocking { DvirHelper(context, components.database).saveInspection(inspection) }
        return inspection
    }

    private fun drawn() = PaintingHolder().apply {
        paint = Paint()
        setBitmap(Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888), false)
        path.moveTo(1f, 1f)
        path.lineTo(30f, 15f)
        pointCount = 2
    }

    private fun jpeg(): ByteArray = java.io.ByteArrayOutputStream().also {
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it)
    }.toByteArray()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Lets the main looper and the background work run until the condition holds. */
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
        private const val EMAIL = "ann.driver@example.com"
        private const val PASSWORD = "secret-1"
        private const val CMV = "TRUCK-7"
    }
}
