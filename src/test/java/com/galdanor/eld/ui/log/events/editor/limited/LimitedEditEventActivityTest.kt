package com.galdanor.eld.ui.log.events.editor.limited

import android.app.Activity
import androidx.lifecycle.ViewModelProvider
import com.galdanor.eld.EldApplication
import com.galdanor.eld.repository.EventType
import com.galdanor.eld.state.AppComponents
import com.galdanor.eld.ui.dashboard.DemoDriver
import com.galdanor.eld.ui.log.LogJobs
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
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
        val event = runBlocking {
            AppComponents.getInstance().database.eventDao().observeEvents(jobs.log.id).first()
                .first { it.type != EventType.CHANGE_STATUS }
        }
        jobs.serverRows(server, "events") { it["uuid"].asString == event.uuid }

        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        LimitedEditEventActivity.start(host, jobs.logId, event.uuid, 1)
        val screen = Robolectric.buildActivity(LimitedEditEventActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        val viewModel = ViewModelProvider(screen)[LimitedEditViewModel::class.java]
        viewModel.editData.text = "Scale house stop"
        viewModel.trySave()

        DemoDriver.waitFor { screen.isFinishing }
        jobs.serverRows(server, "events") { it["comment"]?.takeIf { c -> !c.isJsonNull }?.asString == "Scale house stop" }
    }
}
