package com.galdanor.eld.ui.unidentifiedevents

import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.galdanor.eld.R
import com.galdanor.eld.ui.log.LogJobs.Companion.findAll
import com.galdanor.eld.ui.log.list.LogsActivity
import app.eld.model.DriverInCompanyWithInfo
import com.galdanor.eld.EldApplication
import com.galdanor.eld.repository.EventOrigin
import com.galdanor.eld.repository.EventType
import com.galdanor.eld.state.AppComponents
import com.galdanor.eld.state.datasync.EventWriter
import com.galdanor.eld.ui.assign.AssignActivity
import com.galdanor.eld.ui.assign.AssignViewModel
import com.galdanor.eld.ui.dashboard.DemoDriver
import com.galdanor.eld.ui.log.LogJobs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.server.BackendServer

/** Job 24: driving recorded with no driver signed in shows in the logs list, is claimed by the driver and leaves the unidentified list. */
@RunWith(RobolectricTestRunner::class)
@Config(application = EldApplication::class)
class UnidentifiedEventsActivityTest {
    private val server = BackendServer.start()

    @After
    fun stop() = server.stop()

    @Test
    fun claimedDrivingLeavesTheList() {
        val jobs = LogJobs.signIn(server)
        val c = AppComponents.getInstance()
        // The logs list is open before the driving is stored (as when the sync brings it after the sign-in).
        val logs = Robolectric.buildActivity(LogsActivity::class.java).setup().get()
        val list = logs.findViewById<RecyclerView>(R.id.logs_recycler)
        val driving = c.reportManager.createEvent(EventType.CHANGE_STATUS, 3, EventOrigin.UNIDENTIFIED_DRIVER, null as DriverInCompanyWithInfo?).build()
        driving.companyId = c.eldState.company.id // as the sign-in does for driving recorded before it
        runBlocking(Dispatchers.IO) { EventWriter.createRealtimeEventSuspend(c.database, c.eldState, c.reportManager, driving) }
        jobs.serverRows(server, "events") { it["uuid"].asString == driving.uuid }

        val title = logs.getString(R.string.unidentified_events_title)
        var item: View? = null
        DemoDriver.waitFor {
            list.measure(0, 0)
            list.layout(0, 0, 1000, 2000)
            item = (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { row -> row.findAll(TextView::class.java).any { it.text == title } }
            item != null
        }
        item!!.performClick()
        DemoDriver.waitFor { shadowOf(logs).peekNextStartedActivity() != null }
        val screen = Robolectric.buildActivity(UnidentifiedEventsActivity::class.java, shadowOf(logs).nextStartedActivity).setup().get()
        val viewModel = ViewModelProvider(screen)[UnidentifiedEventsViewModel::class.java]
        val shown = { viewModel.uiData.value?.logEventItems?.values?.flatten()?.firstOrNull { it.eventInfo.uuid == driving.uuid } }
        DemoDriver.waitFor { shown() != null }
        viewModel.assignEvent(shown()!!)

        val intent = shadowOf(screen).nextStartedActivity
        val assign = Robolectric.buildActivity(AssignActivity::class.java, intent).create().get()
        val assignViewModel = ViewModelProvider(assign)[AssignViewModel::class.java]
        assignViewModel.suggestionsList.setText("My driving")
        assignViewModel.onSaveClicked()

        jobs.serverRows(server, "events") { it["uuid"].asString == driving.uuid && it["driverId"]?.toString() == jobs.driver.infoId.toString() }
        DemoDriver.waitFor { shown() == null }
    }
}
