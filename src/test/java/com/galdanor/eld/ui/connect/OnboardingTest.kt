package com.galdanor.eld.ui.connect

import android.app.Activity
import android.provider.Settings
import android.view.View
import android.widget.Button
import com.galdanor.eld.R
import com.galdanor.eld.ui.connect.selectaatype.SelectAATypeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import com.galdanor.eld.ui.settings.TestKeyStore
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.BackendServer

/**
 * Job 42: the transport choice leads to the USB screen (and on to the update screen); the device
 * type, once one is chosen, leads to the Wi-Fi setup, which closes once the device connects.
 */
@RunWith(RobolectricTestRunner::class)
class OnboardingTest {

    @Test
    fun transportAndDeviceTypeLeadToTheirScreensWhichCloseOnceTheDeviceConnects() {
        TestKeyStore.install()
        val server = BackendServer.start()
        try {
            EmulatedEld.initialize(server)
            val select = Robolectric.buildActivity(OnboardingSelectTransportActivity::class.java).setup().get()
            val next = select.findViewById<Button>(R.id.btn_action_button)
            assertFalse(next.isEnabled)
            select.findViewById<View>(R.id.radio_usb).performClick()
            next.performClick()
            val usbIntent = shadowOf(select).nextStartedActivity
            assertEquals(OnboardingConnectUsbActivity::class.java.name, usbIntent.component!!.className)
            val usb = Robolectric.buildActivity(OnboardingConnectUsbActivity::class.java, usbIntent).setup().get()
            // The USB screen has its own button only, which leads to the update screen, whose button has a word.
            assertNull(usb.findViewById<View>(R.id.button))
            usb.findViewById<View>(R.id.actionButton).performClick()
            val update = Robolectric.buildActivity(OnboardingUpdateAutoAgent::class.java, shadowOf(usb).nextStartedActivity).setup().get()
            assertEquals(update.getString(R.string.u7_open_wifi_guide), update.findViewById<Button>(R.id.detailsActionButton).text.toString())

            val type = Robolectric.buildActivity(SelectAATypeActivity::class.java).setup().get()
            assertFalse(type.findViewById<View>(R.id.nextButton).isEnabled)
            type.findViewById<View>(R.id.secondChoice).performClick()
            type.findViewById<View>(R.id.nextButton).performClick()
            EmulatedEld.waitFor { type.isFinishing }
            val wifiIntent = shadowOf(type).nextStartedActivity
            assertEquals(ConnectWiFiAutoAgentActivity::class.java.name, wifiIntent.component!!.className)
            val wifi = Robolectric.buildActivity(ConnectWiFiAutoAgentActivity::class.java, wifiIntent).setup().get()
            assertEquals(wifi.getString(R.string.u7_open_wifi_settings), wifi.findViewById<Button>(R.id.primaryButton).text)
            wifi.findViewById<View>(R.id.primaryButton).performClick()
            assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(wifi).nextStartedActivity.action)
            assertFalse(usb.isFinishing || wifi.isFinishing)

            EmulatedEld.useEmulatedDevice()
            EmulatedEld.connected()
            EmulatedEld.waitFor { usb.isFinishing && wifi.isFinishing }
            assertEquals(Activity.RESULT_OK, shadowOf(usb).resultCode)
        } finally {
            server.stop()
        }
    }
}
