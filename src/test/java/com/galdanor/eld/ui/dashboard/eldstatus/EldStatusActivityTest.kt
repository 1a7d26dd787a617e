package com.galdanor.eld.ui.dashboard.eldstatus

import android.view.View
import android.widget.TextView
import com.galdanor.eld.EldApplication
import com.galdanor.eld.R
import com.galdanor.eld.state.AppComponents
import com.galdanor.eld.ui.connect.subscription.SubscriptionNotActiveActivity
import com.galdanor.eld.ui.dashboard.DemoDriver
import com.galdanor.eld.ui.settings.TestKeyStore
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.server.BackendServer

/**
 * Job 16: the ELD status screen reports the connected emulated device, whose company the server
 * holds without a subscription, and the missing location access; once the fleet manager activates
 * the subscription and the driver requests it again, the open screen no longer reports it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = EldApplication::class)
class EldStatusActivityTest {
    private val server = BackendServer.start()

    @After
    fun stop() = server.stop()

    @Test
    fun reportsDeviceLocationAndSubscriptionMadeActive() {
        TestKeyStore.install()
        val driver = DemoDriver.signIn(server)
        val activity = Robolectric.buildActivity(EldStatusActivity::class.java).setup().get()
        val device = activity.findViewById<StatusView>(R.id.statusOne)
        val location = activity.findViewById<StatusView>(R.id.statusTwo)

        DemoDriver.waitFor {
            device.findViewById<TextView>(R.id.dutyStatusNameError).text ==
                activity.getString(R.string.auto_agent_subscription_not_active_status_text)
        }
        assertEquals(activity.getString(R.string.status_location_no_access), location.findViewById<TextView>(R.id.dutyStatusNameError).text)

        server.setSubscription(driver.companyId!!, true, AppComponents.getInstance().autoAgentController.getSerialNumber()!!)
        device.performClick()
        val request = Robolectric.buildActivity(SubscriptionNotActiveActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        request.findViewById<View>(R.id.continueButton).performClick()
        DemoDriver.waitFor {
            device.findViewById<TextView>(R.id.dutyStatusNameError).text != activity.getString(R.string.auto_agent_subscription_not_active_status_text)
        }
    }
}
