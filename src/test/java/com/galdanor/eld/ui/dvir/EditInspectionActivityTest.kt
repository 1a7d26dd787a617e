package com.galdanor.eld.ui.dvir

import com.galdanor.eld.ui.dvir.DvirJobs.Companion.started
import com.galdanor.eld.ui.dashboard.DemoDriver.waitFor
import com.galdanor.eld.repository.entity.dvir.DvirDefectSeverity
import com.galdanor.eld.ui.dvir.modify.EditInspectionActivity
import dvir.DvirDefect2
import java.util.UUID
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.BackendServer

/** Job 35: an edited report is stored with the new values and sent again. */
@RunWith(RobolectricTestRunner::class)
class EditInspectionActivityTest {
    private val server = BackendServer.start()

    @After
    fun stop() = server.stop()

    @Test
    fun editedInspectionIsStoredAndSentWithTheNewValues() {
        val jobs = DvirJobs.signIn(server)
        val stored = jobs.store(jobs.inspection())
        val activity = Robolectric.buildActivity(EditInspectionActivity::class.java, started { EditInspectionActivity.startInfo(it, stored.uuid) }).setup().get()
        val viewModel = activity.viewModel
        waitFor { viewModel.generalInfo().vehiclePlateNumber().getText() == "P-1" }
        // With the odometer given, its units field is enabled, and opens no picker by itself.
        assertNull(shadowOf(activity).nextStartedActivity)

        viewModel.generalInfo().vehiclePlateNumber().setText("P-2")
        viewModel.onSaveClicked()

        waitFor { activity.isFinishing }
        val edited = jobs.components.database.dvirDao().findDvir(stored.uuid).blockingFirst()
        assertEquals("P-2", edited.vehiclePlateNumber)
        waitFor { server.rows("inspections").any { it.get("uuid").asString == stored.uuid && it.toString().contains("\"P-2\"") } }
    }

    @Test
    fun defectUncheckedInTheEditIsDeleted() {
        val jobs = DvirJobs.signIn(server)
        val inspection = jobs.inspection()
        val kept = inspection.defects.single()
        val removed = jobs.components.database.dvirDao().listDvirTypes().blockingGet().first { it.id != kept.id }
        inspection.defects = listOf(kept, DvirDefect2(UUID.randomUUID().toString(), inspection.uuid, removed.id, "Low tire", true, DvirDefectSeverity.MINOR))
        val stored = jobs.store(inspection)
        val activity = Robolectric.buildActivity(EditInspectionActivity::class.java, started { EditInspectionActivity.startDefects(it, stored.uuid) }).setup().get()
        val viewModel = activity.viewModel
        val defects = viewModel.getViewModel2()
        waitFor { defects.searchCategories(stored.uuid).any { it.id == removed.id } }

        defects.photoController.setDefectActive(removed.id, false)
        viewModel.onSaveClicked()

        waitFor { activity.isFinishing }
        assertEquals(listOf(kept.id), jobs.components.database.dvirDao().findDvir(stored.uuid).blockingFirst().defects.map { it.id })
    }
}
