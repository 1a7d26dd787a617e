package com.galdanor.eld.ui.unidentifiedevents

import androidx.lifecycle.ViewModelProvider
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

/** Job 24: driving recorded with no driver signed in is claimed by the driver and leaves the unidentified list. */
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
        val driving = c.reportManager.createEvent(EventType.CHANGE_STATUS, 3, EventOrigin.UNIDENTIFIED_DRIVER, null as DriverInCompanyWithInfo?).build()
        driving.companyId = c.eldState.company.id // as the sign-in does for driving recorded before it
        runBlocking(Dispatchers.IO) { EventWriter.createRealtimeEventSuspend(c.database, c.eldState, c.reportManager, driving) }
        jobs.serverRows(server, "events") { it["uuid"].asString == driving.uuid }

        val screen = Robolectric.buildActivity(UnidentifiedEventsActivity::class.java).setup().get()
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
