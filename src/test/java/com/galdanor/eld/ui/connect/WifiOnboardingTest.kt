package com.galdanor.eld.ui.connect

import android.provider.Settings
import android.view.View
import com.galdanor.eld.R
import com.galdanor.eld.state.AppComponents
import com.galdanor.eld.state.AutoAgentController
import com.galdanor.eld.ui.connect.selectaatype.SelectAATypeActivity
import com.galdanor.eld.ui.landing.landing.LandingActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.BackendServer

/** Job 42: from the no-connection banner, the Wi-Fi setup closes once the phone is on the device's Wi-Fi and it connects. */
@RunWith(RobolectricTestRunner::class)
class WifiOnboardingTest {

    @Test
    fun wifiSetupClosesOnceThePhoneJoinsTheDevicesWifi() {
        val server = BackendServer.start()
        val device = StandInEld.start()
        try {
            EmulatedEld.initialize(server)
            val landing = Robolectric.buildActivity(LandingActivity::class.java).setup().get()
            landing.findViewById<View>(R.id.connection_state_container).performClick()
            val typeIntent = shadowOf(landing).nextStartedActivity
            assertEquals(SelectAATypeActivity::class.java.name, typeIntent.component!!.className)
            val type = Robolectric.buildActivity(SelectAATypeActivity::class.java, typeIntent).setup().get()
            type.findViewById<View>(R.id.secondChoice).performClick()
            type.findViewById<View>(R.id.nextButton).performClick()
            EmulatedEld.waitFor { type.isFinishing }
            val wifiIntent = shadowOf(type).nextStartedActivity
            assertEquals(ConnectWiFiAutoAgentActivity::class.java.name, wifiIntent.component!!.className)
            val wifi = Robolectric.buildActivity(ConnectWiFiAutoAgentActivity::class.java, wifiIntent).setup().get()
            wifi.findViewById<View>(R.id.primaryButton).performClick()
            assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(wifi).nextStartedActivity.action)

            StandInEld.joinWifi()
            EmulatedEld.waitFor { wifi.isFinishing }
            assertEquals(AutoAgentController.State.CONNECTED, AppComponents.getInstance().autoAgentController.getConnectionStateSubject().value!!.state)
        } finally {
            device.stop()
            server.stop()
        }
    }
}
