package com.galdanor.eld.ui.connect

import android.app.Activity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ConnectionTroubleshootingTest {

    /** With the emulated device connected and its vehicle identified, no connection problem is left. */
    @Test
    fun problemScreensCloseOnceTheirProblemIsGone() {
        EmulatedEld.connect()
        val screens = listOf(
            ConnectionSlaveActivity::class.java, UnsupportedDeviceActivity::class.java,
            UsbNoPermissionActivity::class.java, UsbWrongServiceActivity::class.java,
            VehicleNotIdentifiedActivity::class.java, VehicleNotSupportedActivity::class.java,
            SomethingWrongActivity::class.java
        )
        for (screen in screens) {
            val activity: Activity = Robolectric.buildActivity(screen).setup().get()
            EmulatedEld.waitFor { activity.isFinishing }
        }
    }
}
