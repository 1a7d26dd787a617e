package com.galdanor.eld.ui.log.defer

import android.app.Activity
import android.content.DialogInterface
import android.os.Looper
import java.time.Duration
import androidx.appcompat.app.AlertDialog
import com.galdanor.eld.ui.common.widget.TextInputLayout
import org.junit.Assert.assertTrue
import org.robolectric.shadows.ShadowDialog
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.galdanor.eld.EldApplication
import com.galdanor.eld.R
import com.galdanor.eld.repository.EventType
import com.galdanor.eld.state.AppComponents
import com.galdanor.eld.ui.dashboard.DemoDriver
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

/** Job 28: a Canadian driver on duty is refused a deferral longer than the rules leave, then defers an hour of off-duty time; the deferral event is written and synced. */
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
        jobs.goOnDuty("5 mi N Springfield, IL")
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
        val offered = viewModel.deferralState.getSelectedTimeMillis()
        val box = screen.findViewById<TextInputLayout>(R.id.inputLayout_8)
        val defer = { time: Long ->
            viewModel.deferralState.setSelectedTime(time)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // the button takes one tap a second
            screen.findViewById<View>(R.id.button).performClick()
            DemoDriver.waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
            (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        // More than the rules leave is refused on the time box; the offered time or less is taken.
        defer(offered + TimeUnit.HOURS.toMillis(3))
        DemoDriver.waitFor { box.error != null }
        assertTrue(box.error.toString().startsWith("You can defer at most"))
        defer(minOf(offered, TimeUnit.HOURS.toMillis(1)))

        DemoDriver.waitFor { screen.isFinishing }
        jobs.serverRows(server, "events") {
            it["driverId"].asLong == jobs.driver.infoId && it["type"].asInt == EventType.OFF_DUTY_DEFERRAL.code
        }
    }
}
