package com.galdanor.eld.ui.log.defer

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
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.server.BackendServer
import java.util.concurrent.TimeUnit

/** Job 28: a Canadian driver defers an hour of off-duty time; the deferral event is written and synced. */
@RunWith(RobolectricTestRunner::class)
@Config(application = EldApplication::class)
class SpecifyDeferralTimeActivityTest {
    private val server = BackendServer.start()

    @After
    fun stop() = server.stop()

    @Test
    fun deferralEventReachesTheServer() {
        val jobs = LogJobs.signIn(server)
        server.rows("drivers").first { it["id"].asLong == jobs.driver.infoId }.addProperty("operatingZone", "CanadaSouth")
        runBlocking { AppComponents.getInstance().dataSyncManager.syncDriverData(jobs.driver, "zone changed") }

        val app = RuntimeEnvironment.getApplication()
        SpecifyDeferralTimeActivity.start(app, jobs.logId)
        val screen = Robolectric.buildActivity(SpecifyDeferralTimeActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val viewModel = ViewModelProvider(screen)[DeferTimeViewModel::class.java]
        viewModel.deferralState.setSelectedTime(TimeUnit.HOURS.toMillis(1))
        viewModel.onConfirmButtonClick()

        DemoDriver.waitFor { screen.isFinishing }
        jobs.serverRows(server, "events") {
            it["driverId"].asLong == jobs.driver.infoId && it["type"].asInt == EventType.OFF_DUTY_DEFERRAL.code
        }
    }
}
