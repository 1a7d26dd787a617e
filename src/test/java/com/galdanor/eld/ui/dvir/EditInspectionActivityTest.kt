package com.galdanor.eld.ui.dvir

import com.galdanor.eld.ui.dvir.DvirJobs.Companion.started
import com.galdanor.eld.ui.dashboard.DemoDriver.waitFor
import com.galdanor.eld.ui.dvir.modify.EditInspectionActivity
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
}
