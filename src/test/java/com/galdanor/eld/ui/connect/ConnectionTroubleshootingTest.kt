package com.galdanor.eld.ui.connect

import android.app.Activity
import com.galdanor.eld.ui.settings.TestKeyStore
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import stubs.server.BackendServer

/** Job 43: each connection problem screen closes once the emulated device is connected. */
@RunWith(RobolectricTestRunner::class)
class ConnectionTroubleshootingTest {

    @Test
    fun problemScreensCloseOnceTheirProblemIsGone() {
        TestKeyStore.install()
        val server = BackendServer.start()
        try {
            EmulatedEld.start(server)
            val screens = listOf(
                ConnectionSlaveActivity::class.java, UnsupportedDeviceActivity::class.java,
                UsbNoPermissionActivity::class.java, UsbWrongServiceActivity::class.java,
                VehicleNotIdentifiedActivity::class.java, VehicleNotSupportedActivity::class.java,
                SomethingWrongActivity::class.java
            )
            for (screen in screens) {
                val activity: Activity = Robolectric.buildActivity(screen).setup().get()
                EmulatedEld.connected()
                EmulatedEld.waitFor { activity.isFinishing }
            }
        } finally {
            server.stop()
        }
    }
}
