package com.galdanor.eld.ui.assign

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.galdanor.serverapi.entities.auth.PasswordCredentials
import com.galdanor.eld.EldApplication
import com.galdanor.eld.R
import com.galdanor.eld.state.AppComponents
import com.galdanor.eld.ui.dashboard.DemoDriver
import com.galdanor.eld.ui.events.item.EventItemView
import com.galdanor.eld.ui.log.LogActivity
import com.galdanor.eld.ui.log.LogJobs
import com.galdanor.eld.ui.log.LogJobs.Companion.findAll
import com.galdanor.eld.ui.log.LogViewModel
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.server.BackendServer
import time.Clock

/** Job 23: with a co-driver signed in, an event of the day, shown at the log's time, is reassigned to the co-driver; the server's edit suggestion is kept with the log. */
@RunWith(RobolectricTestRunner::class)
@Config(application = EldApplication::class)
class AssignActivityTest {
    private val server = BackendServer.start()

    @After
    fun stop() = server.stop()

    @Test
    fun reassignedEventBecomesAnEditSuggestion() {
        val jobs = LogJobs.signIn(server)
        val c = AppComponents.getInstance()
        // Bob, a driver of the same carrier, signs in as the co-driver; the app records the two drivers' session while both are signed in.
        val bobId = server.addDriver("bob@example.com", "secret1", null)["id"].asLong
        val membership = server.rows("drivers").first { it["id"].asLong == jobs.driver.infoId }["driverInCompanyList"].asJsonArray[0].deepCopy()
        server.rows("drivers").first { it["id"].asLong == bobId }.apply { addProperty("firstName", "Bob"); addProperty("lastName", "Lane") }["driverInCompanyList"].asJsonArray.add(membership)
        DemoDriver.signInAs(server, PasswordCredentials("bob@example.com", "secret1"))
        DemoDriver.waitFor { runBlocking { c.database.routeDao().listInRange(jobs.driver.companyId!!, jobs.driver.infoId, jobs.log.startDateTime, Clock.now()) }.any { it.codriverId == bobId } }
        jobs.serverRows(server, "events") { it["driverId"].asLong == jobs.driver.infoId }

        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        LogActivity.start(host, jobs.logId)
        val screen = Robolectric.buildActivity(LogActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        val viewModel = ViewModelProvider(screen)[LogViewModel::class.java]
        var row: EventItemView? = null
        DemoDriver.waitFor {
            row = screen.window.decorView.findAll(EventItemView::class.java).firstOrNull()
            row != null && viewModel.logDisplayData.value?.coDrivers?.isNotEmpty() == true
        }
        row!!.performClick()
        DemoDriver.waitFor { shadowOf(screen).peekNextStartedActivity() != null }

        val assign = Robolectric.buildActivity(AssignActivity::class.java, shadowOf(screen).nextStartedActivity).create().get()
        // The event's time reads as on the log, in the company's terminal time.
        val time = { v: View -> v.findAll(EventItemView::class.java).single().findViewById<TextView>(R.id.eventTime).text.toString() }
        assertEquals(time(row!!), time(assign.window.decorView))
        val assignViewModel = ViewModelProvider(assign)[AssignViewModel::class.java]
        assignViewModel.suggestionsList.setText("Bob drove")
        assignViewModel.onSaveClicked()
        val suggestion = jobs.serverRows(server, "suggestions") { it["secondDriverId"].asLong == bobId }.single()
        DemoDriver.waitFor { viewModel.logDisplayData.value?.log?.editSuggestionId == suggestion["id"].asLong }
    }
}
