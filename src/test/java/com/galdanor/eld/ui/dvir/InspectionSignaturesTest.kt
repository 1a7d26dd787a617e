package com.galdanor.eld.ui.dvir

import com.galdanor.eld.ui.dvir.DvirJobs.Companion.drawn
import com.galdanor.eld.ui.dvir.DvirJobs.Companion.started
import com.galdanor.eld.ui.dashboard.DemoDriver.waitFor
import com.galdanor.eld.ui.dvir.modify.AddMechanicSignatureActivity
import com.galdanor.eld.ui.dvir.modify.AddNoteActivity
import com.galdanor.eld.ui.dvir.modify.AddReviewerSignatureActivity
import com.galdanor.eld.ui.dvir.modify.signature.mechanic.DvirCorrectiveActionUiData
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import stubs.server.BackendServer

/** Job 37: the mechanic's and the reviewer's signatures and a note are added to a report and sent. */
@RunWith(RobolectricTestRunner::class)
class InspectionSignaturesTest {
    private val server = BackendServer.start()

    @After
    fun stop() = server.stop()

    @Test
    fun mechanicAndReviewerSignaturesAndANoteAreAddedToTheInspectionAndSent() {
        val jobs = DvirJobs.signIn(server)
        val stored = jobs.store(jobs.inspection())

        val mechanic = Robolectric.buildActivity(AddMechanicSignatureActivity::class.java, started { AddMechanicSignatureActivity.startMe(it, stored.uuid) }).setup().get()
        mechanic.viewModel.getSignatureStore().apply {
            // The name input is bound to the field named for notes, the note input to the other.
            mechanicNotesField.setText("Joe Mechanic")
            mechanicNameField.setText("Replaced the bulb")
            correctiveActions.selected.value = DvirCorrectiveActionUiData.CORRECTED
            photoLiveData.value = drawn()
        }
        mechanic.viewModel.save()
        waitFor { mechanic.isFinishing }

        val reviewer = Robolectric.buildActivity(AddReviewerSignatureActivity::class.java, started { AddReviewerSignatureActivity.startMe(it, stored.uuid, stored.reporterDriverName) }).setup().get()
        reviewer.viewModel.signState.value = drawn()
        reviewer.viewModel.saveSignature(reviewer)
        waitFor { reviewer.isFinishing }

        val note = Robolectric.buildActivity(AddNoteActivity::class.java, started { AddNoteActivity.startMe(it, stored.uuid) }).setup().get()
        note.viewModel.getFormState().field.setText("Checked again")
        note.viewModel.saveNote(note)
        waitFor { note.isFinishing }

        // The sync sends the report with both signatures and the note, and stores the server's copy.
        waitFor {
            server.rows("inspections").any {
                it.get("uuid").asString == stored.uuid && it.has("reviewingDriverSignature") && it.toString().contains("Joe Mechanic") && it.toString().contains("Checked again")
            }
        }
        waitFor { jobs.components.database.dvirDao().findDvir(stored.uuid).blockingFirst().isSynced }
        val signed = jobs.components.database.dvirDao().findDvir(stored.uuid).blockingFirst()
        assertEquals("Joe Mechanic", signed.mechanicSignature!!.name)
        assertNotNull(signed.reviewingDriverSignature)
        assertTrue(signed.notes.any { it.note == "Checked again" })
    }
}
