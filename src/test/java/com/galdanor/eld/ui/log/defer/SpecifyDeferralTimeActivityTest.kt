package com.galdanor.eld.ui.log.defer

import android.app.Activity
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.galdanor.eld.EldApplication
import com.galdanor.eld.R
import com.galdanor.eld.repository.EventType
import com.galdanor.eld.state.AppComponents
import com.galdanor.eld.ui.common.widget.TextInputWithIcon
import com.galdanor.eld.ui.dashboard.DemoDriver
import com.galdanor.eld.ui.dashboard.changestatus.ChangeStatusActivity
import com.galdanor.eld.ui.log.LogJobs
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.server.BackendServer
import java.util.concurrent.TimeUnit

/** Job 28: a Canadian driver on duty defers an hour of off-duty time; the deferral event is written and synced. */
@RunWith(RobolectricTestRunner::class)
@Config(application = EldApplication::class)
class SpecifyDeferralTimeActivityTest {
    private val server = BackendServer.start()

    @After
    fun stop() = server.stop()

    @Test
    fun deferralEventReachesTheServer() {
        val jobs = LogJobs.signIn(server)
        // The day's duty status, which the deferral is worked out from: the driver goes on duty, then works in Canada South.
        val status = Robolectric.buildActivity(ChangeStatusActivity::class.java).setup().get()
        status.findViewById<View>(R.id.on_duty_status).performClick()
        status.findViewById<TextInputWithIcon>(R.id.iconInput_2).editText.setText("5 mi N Springfield, IL")
        status.findViewById<View>(R.id.submitButton).performClick()
        DemoDriver.waitFor { AppComponents.getInstance().driverManager.getDriverStatus(jobs.driver.infoId).dutyStatus == 4 }
        toCanadaSouth(jobs.driver)

        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        OffDutyTimeDeferralActivity.start(host, jobs.logId)
        val entry = Robolectric.buildActivity(OffDutyTimeDeferralActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        DemoDriver.waitFor { ViewModelProvider(entry)[OffDutyTimeDeferralViewModel::class.java].deferralState.value is DeferralRestriction.NoRestriction }
        entry.findViewById<View>(R.id.title).performClick()
        val screen = Robolectric.buildActivity(SpecifyDeferralTimeActivity::class.java, shadowOf(entry).nextStartedActivity).setup().get()
        val viewModel = ViewModelProvider(screen)[DeferTimeViewModel::class.java]
        DemoDriver.waitFor { viewModel.deferralState.getSelectedTimeMillis() > 0 }
        viewModel.deferralState.setSelectedTime(minOf(viewModel.deferralState.getSelectedTimeMillis(), TimeUnit.HOURS.toMillis(1)))
        viewModel.onConfirmButtonClick()

        DemoDriver.waitFor { screen.isFinishing }
        jobs.serverRows(server, "events") {
            it["driverId"].asLong == jobs.driver.infoId && it["type"].asInt == EventType.OFF_DUTY_DEFERRAL.code
        }
    }
}
