package com.galdanor.eld.ui.log.events.details

import android.app.Activity
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import app.eventmodel.EventForDisplay
import com.galdanor.eld.EldApplication
import com.galdanor.eld.R
import com.galdanor.eld.repository.EventType
import com.galdanor.eld.state.AppComponents
import com.galdanor.eld.ui.common.widget.TextInputLayout
import com.galdanor.eld.ui.common.widget.TextInputWithIcon
import com.galdanor.eld.ui.dashboard.DemoDriver
import com.galdanor.eld.ui.log.LogJobs
import com.galdanor.eld.ui.log.events.editor.complex.edit.EditEventActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.server.BackendServer

/** Job 20: a duty status's "Edit event" opens the editor, which refuses an empty comment and saves the latest status with one. */
@RunWith(RobolectricTestRunner::class)
@Config(application = EldApplication::class)
class EventDetailsActivityTest {
    private val server = BackendServer.start()

    @After
    fun stop() = server.stop()

    @Test
    fun editEventOpensTheEditorWhichAsksForAComment() {
        val jobs = LogJobs.signIn(server)
        jobs.goOnDuty("Yard, Springfield, IL")
        val events = AppComponents.getInstance().database.eventDao()
            .observeDiagnosticCodes(jobs.driver.infoId, jobs.log.companyId, 0, jobs.log.startDateTime, jobs.log.endDateTime)
        var onDuty: EventForDisplay? = null
        DemoDriver.waitFor { onDuty = events.blockingFirst().firstOrNull { it.type == EventType.CHANGE_STATUS && it.code == 4 }; onDuty != null }

        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        EventDetailsActivity.startMe(host, jobs.logId, onDuty!!.uuid)
        val details = Robolectric.buildActivity(EventDetailsActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        DemoDriver.waitFor { ViewModelProvider(details)[EventDetailsViewModel::class.java].logData.value != null }
        details.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.action_edit, 0)
        DemoDriver.waitFor { shadowOf(details).peekNextStartedActivity() != null }
        val opened = shadowOf(details).nextStartedActivity
        assertEquals(EditEventActivity::class.java.name, opened.component?.className)

        val editor = Robolectric.buildActivity(EditEventActivity::class.java, opened).setup().get()
        shadowOf(editor).clickMenuItem(R.id.action_save)
        assertEquals("Enter a comment", editor.findViewById<TextInputLayout>(R.id.inputLayout_5).error?.toString())
        assertFalse(editor.isFinishing)
        // The times open their pickers; the yard moves switch is not for a driver not allowed them.
        assertTrue(editor.findViewById<TextInputWithIcon>(R.id.iconInput).editText.isEnabled)
        assertEquals(View.GONE, editor.findViewById<View>(R.id.yard_move_layout).visibility)

        // The latest status has no end, so no end location is asked for.
        editor.findViewById<TextInputLayout>(R.id.inputLayout_5).editText!!.setText("Pre-trip inspection")
        shadowOf(editor).clickMenuItem(R.id.action_save)
        DemoDriver.waitFor { editor.isFinishing }
    }
}
