package com.galdanor.eld.ui.log

import android.app.Activity
import com.galdanor.eld.EldApplication
import com.galdanor.eld.R
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.server.BackendServer

/** Job 27: the log's menu sends the day's log to the driver's own email. */
@RunWith(RobolectricTestRunner::class)
@Config(application = EldApplication::class)
class LogActivityTest {
    private val server = BackendServer.start()

    @After
    fun stop() = server.stop()

    @Test
    fun sendsTheLogToMyEmail() {
        val jobs = LogJobs.signIn(server)
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        LogActivity.start(host, jobs.logId)
        val screen = Robolectric.buildActivity(LogActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()

        shadowOf(screen).clickMenuItem(R.id.menu_log_send_csv)
        jobs.serverRows(server, "transfers") { it["type"].asString == "email of log ${jobs.log.id}" && it["driverId"].asLong == jobs.driver.infoId }
    }
}
