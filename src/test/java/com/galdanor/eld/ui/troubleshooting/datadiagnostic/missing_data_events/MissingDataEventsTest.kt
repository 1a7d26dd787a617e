package com.galdanor.eld.ui.troubleshooting.datadiagnostic.missing_data_events

import android.app.Activity
import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.galdanor.eld.R
import com.galdanor.eld.state.AppComponents
import com.galdanor.eld.state.malfunction.datadiagnostic.DataDiagnostic
import com.galdanor.eld.ui.common.widget.TextInputWithIcon
import com.galdanor.eld.ui.dashboard.DemoDriver
import com.galdanor.eld.ui.dashboard.changestatus.ChangeStatusActivity
import com.galdanor.eld.ui.log.LogJobs
import com.galdanor.eld.ui.log.events.editor.complex.edit.EditEventActivity
import com.galdanor.eld.ui.log.events.editor.complex.edit.EditEventViewModel
import com.galdanor.eld.ui.troubleshooting.datadiagnostic.DataDiagnosticActivity
import com.google.android.material.textfield.TextInputLayout
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.server.BackendServer

/**
 * Job 48, fix missing data: a status saved without a location raises the missing-data diagnostic;
 * the location entered for that event from the troubleshooting screens is stored and the
 * diagnostic clears.
 */
@RunWith(RobolectricTestRunner::class)
class MissingDataEventsTest {

    private fun row(activity: Activity, listId: Int, index: Int): View {
        val list = activity.findViewById<RecyclerView>(listId)
        DemoDriver.waitFor { (list.adapter?.itemCount ?: 0) > index }
        list.measure(0, 0)
        list.layout(0, 0, 1000, 2000)
        return list.getChildAt(index)
    }

    @Test
    fun locationEnteredForTheEventClearsTheDiagnostic() {
        val server = BackendServer.start()
        try {
            val jobs = LogJobs.signIn(server)
            val changeStatus = Robolectric.buildActivity(ChangeStatusActivity::class.java).setup().get()
            changeStatus.findViewById<View>(R.id.on_duty_status).performClick()
            changeStatus.findViewById<TextInputLayout>(R.id.inputLayout_3).editText!!.setText("Pre-trip inspection")
            changeStatus.findViewById<View>(R.id.submitButton).performClick()
            // No location: the app asks before saving the status without one.
            DemoDriver.waitFor { ShadowDialog.getLatestDialog() is AlertDialog }
            (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            val diagnostics = AppComponents.getInstance().eldState.getDataDiagnosticsSubject()
            DemoDriver.waitFor { diagnostics.value!!.any { it.type == DataDiagnostic.Type.MISSING_REQUIRED_DATA } }

            val diagnosticsScreen = Robolectric.buildActivity(DataDiagnosticActivity::class.java).setup().get()
            row(diagnosticsScreen, R.id.recyclerView_3, 1).performClick()
            val events = Robolectric.buildActivity(MissingDataEventsActivity::class.java,
                shadowOf(diagnosticsScreen).nextStartedActivity).setup().get()
            row(events, R.id.list_root, 2).performClick()
            DemoDriver.waitFor { shadowOf(events).peekNextStartedActivity() != null }
            val editor = Robolectric.buildActivity(EditEventActivity::class.java, shadowOf(events).nextStartedActivity).setup().get()
            val editing = ViewModelProvider(editor)[EditEventViewModel::class.java]
            DemoDriver.waitFor { editing.eventUpdates.value != null && editing.logEventsInfoData.value != null }
            for (location in listOf(R.id.locationIconInput, R.id.vehicleIconInput)) {
                editor.findViewById<TextInputWithIcon>(location).editText.setText("5 mi N Springfield, IL")
            }
            editor.findViewById<EditText>(R.id.memoEdit).setText("Location added")
            shadowOf(editor).clickMenuItem(R.id.action_save)

            DemoDriver.waitFor { editor.isFinishing }
            DemoDriver.waitFor { diagnostics.value!!.none { it.type == DataDiagnostic.Type.MISSING_REQUIRED_DATA } }
            val day = AppComponents.getInstance().database.eventDao()
                .observeDiagnosticCodes(jobs.driver.infoId, jobs.log.companyId, 0, jobs.log.startDateTime, jobs.log.endDateTime)
            DemoDriver.waitFor { day.blockingFirst().any { it.locationDescription == "5 mi N Springfield, IL" } }
        } finally {
            server.stop()
        }
    }
}
