package com.galdanor.eld.ui.log.events.editor.limited

import android.app.Activity
import android.view.View
import androidx.lifecycle.ViewModelProvider
import app.eventmodel.EventForDisplay
import com.galdanor.eld.EldApplication
import com.galdanor.eld.R
import com.galdanor.eld.repository.EventType
import com.galdanor.eld.state.AppComponents
import com.galdanor.eld.ui.dashboard.DemoDriver
import com.galdanor.eld.ui.log.LogJobs
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.server.BackendServer

/** Job 20: a comment written in the event editor is stored and reaches the server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = EldApplication::class)
class LimitedEditEventActivityTest {
    private val server = BackendServer.start()

    @After
    fun stop() = server.stop()

    @Test
    fun commentIsSavedAndSynced() {
        val jobs = LogJobs.signIn(server)
        val events = AppComponents.getInstance().database.eventDao()
            .observeDiagnosticCodes(jobs.driver.infoId, jobs.log.companyId, 0, jobs.log.startDateTime, jobs.log.endDateTime)
        var found: EventForDisplay? = null
        // The emulated engine's power-up event is recorded once the device has connected.
        DemoDriver.waitFor { found = events.blockingFirst().firstOrNull { it.type != EventType.CHANGE_STATUS }; found != null }
        val event = found!!
        jobs.serverRows(server, "events") { it["uuid"].asString == event.uuid }

        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        LimitedEditEventActivity.start(host, jobs.logId, event.uuid, 1)
        val screen = Robolectric.buildActivity(LimitedEditEventActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        val viewModel = ViewModelProvider(screen)[LimitedEditViewModel::class.java]
        // Only a special status shows its time.
        assertEquals(View.GONE, screen.findViewById<View>(R.id.eventEditorTime).visibility)
        viewModel.editData.text = "Scale house stop"
        viewModel.trySave()

        DemoDriver.waitFor { screen.isFinishing }
        // The log shows the edited event in place of the original, and both versions reach the server.
        DemoDriver.waitFor { events.blockingFirst().let { list -> list.any { it.comment == "Scale house stop" } && list.none { it.uuid == event.uuid } } }
        jobs.serverRows(server, "events") { it["comment"]?.takeIf { c -> !c.isJsonNull }?.asString == "Scale house stop" }
        jobs.serverRows(server, "events") { it["uuid"].asString == event.uuid && it["status"].asInt == 2 }
    }
}
