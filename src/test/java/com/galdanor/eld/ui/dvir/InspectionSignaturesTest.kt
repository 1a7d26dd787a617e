package com.galdanor.eld.ui.dvir

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import com.galdanor.eld.R
import com.galdanor.eld.ui.dvir.DvirJobs.Companion.drawn
import com.galdanor.eld.ui.dvir.DvirJobs.Companion.started
import com.galdanor.eld.ui.dashboard.DemoDriver.waitFor
import com.galdanor.eld.ui.dvir.modify.AddMechanicSignatureActivity
import com.galdanor.eld.ui.dvir.modify.AddNoteActivity
import com.galdanor.eld.ui.dvir.modify.AddReviewerSignatureActivity
import com.galdanor.eld.ui.dvir.modify.signature.mechanic.SpinnerWithErrorMessage
import com.google.android.material.textfield.TextInputLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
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

        // The mechanic's screen shows its form: the corrective action, the name, a note and the pad.
        val mechanic = Robolectric.buildActivity(AddMechanicSignatureActivity::class.java, started { AddMechanicSignatureActivity.startMe(it, stored.uuid) }).setup().get()
        mechanic.findViewById<SpinnerWithErrorMessage>(R.id.spinnerWithErrorMessage).spinner.setSelection(1)
        mechanic.findViewById<TextInputLayout>(R.id.nameTextInput).editText!!.setText("Joe Mechanic")
        mechanic.findViewById<TextInputLayout>(R.id.dateTextInput).editText!!.setText("Replaced the bulb")
        // Saved before signing: refused with a dialog whose button says OK.
        shadowOf(mechanic).clickMenuItem(R.id.actionSave)
        waitFor { ShadowDialog.getLatestDialog() is AlertDialog }
        assertEquals("OK", (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).text.toString())
        ShadowDialog.getLatestDialog().dismiss()
        mechanic.viewModel.getSignatureStore().photoLiveData.value = drawn()
        shadowOf(mechanic).clickMenuItem(R.id.actionSave)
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
