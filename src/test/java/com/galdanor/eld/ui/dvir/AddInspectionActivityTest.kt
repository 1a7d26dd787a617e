package com.galdanor.eld.ui.dvir

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import androidx.lifecycle.ViewModelProvider
import com.galdanor.eld.R
import com.galdanor.eld.repository.entity.dvir.DvirInspectionType
import com.google.android.material.textfield.TextInputLayout
import com.galdanor.eld.ui.dvir.DvirJobs.Companion.drawn
import com.galdanor.eld.ui.dashboard.DemoDriver
import com.galdanor.eld.ui.dashboard.DemoDriver.waitFor
import com.galdanor.eld.ui.dvir.list.InspectionsActivity
import com.galdanor.eld.ui.dvir.list.InspectionsViewModel
import com.galdanor.eld.ui.dvir.modify.AddInspectionActivity
import defectitem.DefectItem
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.BackendServer

/** Job 34: a new report of a picked type, with a defect, its photo, a note and the signature is stored, sent and listed. */
@RunWith(RobolectricTestRunner::class)
class AddInspectionActivityTest {
    private val server = BackendServer.start()

    @After
    fun stop() = server.stop()

    @Test
    fun newInspectionWithADefectPhotoNoteAndSignatureIsStoredSentAndListed() {
        val jobs = DvirJobs.signIn(server)
        val activity = Robolectric.buildActivity(AddInspectionActivity::class.java).setup().get()
        val viewModel = activity.viewModel
        // The toolbar's action reads Next.
        val next = activity.findViewById<android.widget.TextView>(R.id.menu_toolbar_title)
        assertEquals("Next", next.text.toString())
        assertTrue(next.isShown)
        val info = viewModel.generalInfo()
        info.iconInputField().setText("Springfield, IL")
        info.odometer().setText("120345")
        listOf(info.vehiclePlateNumber(), info.vehiclePlateJurisdiction(), info.trailerPlateNumbers(), info.trailerPlateJurisdictions())
            .forEach { it.setText("IL") }
        // The inspection type is picked from its list.
        DemoDriver.pick(activity, activity.findViewById<TextInputLayout>(R.id.firstInputLayout).editText!!, "Pre-trip")
        viewModel.handleNext()

        val defects = viewModel.getViewModel2()
        waitFor { defects.categories.value.orEmpty().any { it is DefectItem } }
        val defect = defects.categories.value!!.first { it is DefectItem } as DefectItem
        defects.photoController.setDefectActive(defect.id, true)
        // The defect row asks for a photo, the picker answers with a file.
        defects.photoController.defectIds.value = defect.id
        waitFor { shadowOf(activity).peekNextStartedActivityForResult() != null }
        val request = shadowOf(activity).nextStartedActivityForResult
        val photo = File(activity.cacheDir, "defect.jpg")
        photo.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        waitFor { defects.searchCategories("").any { it.attachments.isNotEmpty() } }

        viewModel.handleNext()
        viewModel.handleNext()
        viewModel.getFormState().field.setText("Brake light out")
        viewModel.handleNext()
        viewModel.getViewModel().canvasState.value = drawn()
        viewModel.handleNext()
        // The mechanic options: complete the report without the mechanic's signature.
        viewModel.setActive(false)
        waitFor { activity.isFinishing }
        val stored = jobs.components.database.dvirDao().observeGroup(jobs.driver.companyId!!, jobs.driver.infoId).blockingFirst().single()
        assertEquals("Brake light out", stored.notes.single().note)
        assertEquals(DvirInspectionType.PRE_TRIP, stored.inspectionType)
        val photoId = stored.defects.single().attachments.single().uuid

        val list = Robolectric.buildActivity(InspectionsActivity::class.java).setup().get()
        val lists = ViewModelProvider(list)[InspectionsViewModel::class.java]
        lists.reloadInspections()
        // Listed again once the sync has sent it and stored the server's copy.
        waitFor { lists.vehicleReportsValue.any { it.uuid == stored.uuid && it.isSynced } }
        val sent = server.rows("inspections").single()
        assertEquals(stored.uuid, sent.get("uuid").asString)
        assertTrue(sent.toString().contains(photoId))
        // The server's copy keeps the defect's photo.
        val synced = jobs.components.database.dvirDao().observeGroup(jobs.driver.companyId!!, jobs.driver.infoId).blockingFirst().single()
        assertEquals(photoId, synced.defects.single().attachments.single().uuid)
    }
}
