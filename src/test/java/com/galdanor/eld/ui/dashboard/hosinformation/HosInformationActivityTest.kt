package com.galdanor.eld.ui.dashboard.hosinformation

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.galdanor.eld.EldApplication
import com.galdanor.eld.R
import com.galdanor.eld.repository.OperatingZone
import com.galdanor.eld.state.AppComponents
import com.galdanor.eld.ui.dashboard.DashboardActivity
import com.galdanor.eld.ui.dashboard.DemoDriver
import com.galdanor.eld.ui.dashboard.HosIndicatorView
import com.galdanor.serverapi.entities.auth.PasswordCredentials
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.server.BackendServer
import java.time.Duration

/** Job 15: a Canada South driver's cycle page labels its timers; the cycle reset's help explains that limit. */
@RunWith(RobolectricTestRunner::class)
@Config(application = EldApplication::class)
class HosInformationActivityTest {
    private val server = BackendServer.start()

    @After
    fun stop() = server.stop()

    @Test
    fun explainsTheCycleReset() {
        val added = server.addDriver("jean.tremblay@example.org", "Spruce-Lake-9", "Tremblay Transport")
        val companyId = added.getAsJsonArray("driverInCompanyList")[0].asJsonObject["companyId"].asLong
        server.rows("companies").first { it["id"].asLong == companyId }.apply {
            addProperty("operatingInCanada", true)
            addProperty("canadaCycleRuleId", 1)
        }
        server.rows("drivers").first { it["id"].asLong == added["id"].asLong }.apply {
            addProperty("operatingZone", "CanadaSouth")
            getAsJsonArray("driverInCompanyList")[0].asJsonObject.addProperty("canadaHosRulesId", 1)
        }
        AppComponents.getInstance().eldState.operatingZone = OperatingZone.CANADA_SOUTH // the landing screen's location
        DemoDriver.signInAs(server, PasswordCredentials("jean.tremblay@example.org", "Spruce-Lake-9"))
        val dashboard = Robolectric.buildActivity(DashboardActivity::class.java).setup().get()
        val pager = dashboard.findViewById<ViewPager2>(R.id.pager)
        DemoDriver.waitFor { pager.adapter?.itemCount == 3 }
        pager.setCurrentItem(0, false)
        val root = dashboard.window.decorView
        var reset: HosIndicatorView? = null
        DemoDriver.waitFor {
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            root.layout(0, 0, 1080, 1920)
            reset = root.findViewById(R.id.statusHosIndicator2)
            reset != null
        }
        val label = reset!!.findViewById<TextView>(R.id.titleText)
        assertEquals(dashboard.getString(R.string.dash_text_reset_cycle), label.text)
        val left = reset!!.findViewById<TextView>(R.id.progressValue)
        DemoDriver.waitFor { left.text.isNotEmpty() }
        assertTrue(left.text.startsWith(dashboard.getString(R.string.hos_indicator_left) + " "))

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        label.performClick()
        val intent = shadowOf(dashboard).nextStartedActivity
        val activity = Robolectric.buildActivity(HosInformationActivity::class.java, intent).setup().get()

        assertEquals(dashboard.getString(R.string.dash_text_reset_cycle_info), activity.findViewById<TextView>(R.id.toolbar_title).text)
        assertEquals(dashboard.getString(R.string.dash_text_reset_cycle), activity.supportActionBar?.title)
    }
}
