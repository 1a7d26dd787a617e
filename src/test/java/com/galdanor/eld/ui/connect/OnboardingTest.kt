package com.galdanor.eld.ui.connect

import android.app.Activity
import android.view.View
import android.widget.Button
import com.galdanor.eld.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class OnboardingTest {

    @Test
    fun usbChoiceLeadsToTheUsbScreenWhichClosesOnceTheDeviceConnects() {
        val select = Robolectric.buildActivity(OnboardingSelectTransportActivity::class.java).setup().get()
        val next = select.findViewById<Button>(R.id.btn_action_button)
        assertFalse(next.isEnabled)
        select.findViewById<View>(R.id.radio_usb).performClick()
        next.performClick()
        val intent = shadowOf(select).nextStartedActivity
        assertEquals(OnboardingConnectUsbActivity::class.java.name, intent.component!!.className)

        val usb = Robolectric.buildActivity(OnboardingConnectUsbActivity::class.java, intent).setup().get()
        assertFalse(usb.isFinishing)
        EmulatedEld.connect()
        EmulatedEld.waitFor { usb.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(usb).resultCode)
    }
}
