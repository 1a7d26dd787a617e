package com.galdanor.eld.ui.usb

import android.content.Intent
import android.hardware.usb.UsbAccessory
import android.hardware.usb.UsbManager
import com.galdanor.eld.ui.landing.splash.SplashActivity
import com.galdanor.usb_transport.service.UsbCommunicationService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class UsbActivityTest {

    @Test
    fun attachedAccessoryStartsTheUsbServiceAndTheApp() {
        val accessory = UsbAccessory("GALDANOR", "AutoAgent", null, "1.0", null, "SN-U7")
        val intent = Intent(UsbManager.ACTION_USB_ACCESSORY_ATTACHED).putExtra(UsbManager.EXTRA_ACCESSORY, accessory)
        val activity = Robolectric.buildActivity(UsbActivity::class.java, intent).setup().get()

        val service = shadowOf(RuntimeEnvironment.getApplication()).nextStartedService
        assertEquals(UsbCommunicationService::class.java.name, service.component!!.className)
        assertEquals(SplashActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
    }
}
