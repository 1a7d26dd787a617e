package com.galdanor.eld.ui.dashboard

import android.widget.TextView
import com.galdanor.eld.EldApplication
import com.galdanor.eld.R
import com.galdanor.eld.repository.EventOrigin
import com.galdanor.eld.repository.EventType
import com.galdanor.eld.state.AppComponents
import com.galdanor.eld.state.datasync.EventWriter
import com.galdanor.eld.ui.dashboard.timer.CircleTimerView
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.rx2.await
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.server.BackendServer

/** Job 12: the dashboard shows the driver's stored duty status and the HOS engine's clocks. */
@RunWith(RobolectricTestRunner::class)
@Config(application = EldApplication::class)
class DashboardActivityTest {
    private val server = BackendServer.start()

    @After
    fun stop() = server.stop()

    @Test
    fun showsTheStatusAndTheDriveClock() {
        val driver = DemoDriver.signIn(server)
        val components = AppComponents.getInstance()
        runBlocking {
            val onDuty = components.reportManager.createEvent(EventType.CHANGE_STATUS, 4, EventOrigin.DRIVER, driver).finishAndPost()
            EventWriter.createRealtimeEvents(
                components.database, components.eldState, components.reportManager, listOf(onDuty), driver.infoId
            ).await()
        }

        val activity = Robolectric.buildActivity(DashboardActivity::class.java).setup().get()

        val status = activity.findViewById<TextView>(R.id.header_text_status)
        DemoDriver.waitFor { status.text == activity.getString(R.string.on_duty_not_driving) }
        val driveClock = activity.findViewById<CircleTimerView>(R.id.timer3)
        DemoDriver.waitFor { driveClock.timeLeft > 0 }
    }
}
