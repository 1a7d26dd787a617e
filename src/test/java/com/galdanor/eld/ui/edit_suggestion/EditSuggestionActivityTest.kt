package com.galdanor.eld.ui.edit_suggestion

import android.app.Activity
import android.content.Intent
import androidx.lifecycle.ViewModelProvider
import com.galdanor.eld.EldApplication
import com.galdanor.eld.repository.EventType
import com.galdanor.eld.state.AppComponents
import com.galdanor.eld.ui.dashboard.DemoDriver
import com.galdanor.eld.ui.log.LogJobs
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.server.BackendServer
import stubs.server.addEditSuggestion

/** Job 22: the driver accepts the carrier's suggestion for his log, the server applies it and the log can be changed again. */
@RunWith(RobolectricTestRunner::class)
@Config(application = EldApplication::class)
class EditSuggestionActivityTest {
    private val server = BackendServer.start()

    @After
    fun stop() = server.stop()

    @Test
    fun acceptingASuggestionSettlesItOnTheServer() {
        val jobs = LogJobs.signIn(server)
        val log = jobs.serverRows(server, "logs") { it["logId"].asLong == jobs.log.id }.first()
        val event = jobs.serverRows(server, "events") { it["driverId"].asLong == jobs.driver.infoId && it["type"].asInt != EventType.CHANGE_STATUS.code }.first()
        val id = server.addEditSuggestion(jobs.driver.companyId!!, jobs.driver.infoId, event["uuid"].asString, log["_webId"].asLong)

        // The periodic sync takes the carrier's suggestion.
        val components = AppComponents.getInstance()
        components.dataSyncManager.requestSync(jobs.driver, "periodic")
        DemoDriver.waitFor { runBlocking { components.database.locationDao().findLocation(id) }?.items?.isNotEmpty() == true }
        val stored = { runBlocking { components.database.ecmDao().findStatusRecord(jobs.driver.infoId, jobs.log.companyId, jobs.log.id) } }
        DemoDriver.waitFor { stored()?.editSuggestionId == id }

        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        EditSuggestionActivity.start(host, id, false)
        val intent: Intent = shadowOf(host).nextStartedActivity
        val screen = Robolectric.buildActivity(EditSuggestionActivity::class.java, intent).setup().get()
        val viewModel = ViewModelProvider(screen)[EditSuggestionViewModel::class.java]
        DemoDriver.waitFor { viewModel.logDataResult.value != null }
        viewModel.performAction(EditSuggestionAction.ACCEPT)

        jobs.serverRows(server, "suggestions") { it["id"].asLong == id && it["_state"].asString == "accepted" }
        // The sync after the answer frees the log for changes again.
        DemoDriver.waitFor { stored()?.editSuggestionId == null }
    }
}
