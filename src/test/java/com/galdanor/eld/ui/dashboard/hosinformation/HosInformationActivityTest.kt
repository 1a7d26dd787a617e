package com.galdanor.eld.ui.dashboard.hosinformation

import android.widget.TextView
import com.galdanor.eld.EldApplication
import com.galdanor.eld.R
import com.galdanor.eld.ui.dashboard.DashboardActivity
import com.galdanor.eld.ui.dashboard.DemoDriver
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.server.BackendServer

/** Job 15: a timer's help opens the explanation of that HOS limit. */
@RunWith(RobolectricTestRunner::class)
@Config(application = EldApplication::class)
class HosInformationActivityTest {
    private val server = BackendServer.start()

    @After
    fun stop() = server.stop()

    @Test
    fun explainsTheCycleReset() {
        DemoDriver.signIn(server)
        // The dashboard's cycle page opens it from its reset-cycle help.
        val dashboard = Robolectric.buildActivity(DashboardActivity::class.java).setup().get()
        HosInformationActivity.start(dashboard, HosInformation.RESET_CYCLE)
        val intent = shadowOf(dashboard).nextStartedActivity

        val activity = Robolectric.buildActivity(HosInformationActivity::class.java, intent).setup().get()

        assertEquals(dashboard.getString(R.string.dash_text_reset_cycle_info), activity.findViewById<TextView>(R.id.toolbar_title).text)
        assertEquals(dashboard.getString(R.string.dash_text_reset_cycle), activity.supportActionBar?.title)
    }
}
