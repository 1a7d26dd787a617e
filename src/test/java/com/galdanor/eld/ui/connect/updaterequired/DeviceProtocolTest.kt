package com.galdanor.eld.ui.connect.updaterequired

import android.content.Intent
import com.galdanor.eld.ui.connect.StandInEld
import com.galdanor.eld.ui.dashboard.DashboardActivity
import com.galdanor.eld.ui.dashboard.DemoDriver
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.BackendServer

/** Job 45: a device speaking a newer protocol than the app's opens the app-update-required screen. */
@RunWith(RobolectricTestRunner::class)
class DeviceProtocolTest {

    @Test
    fun deviceOnANewerProtocolOpensTheUpdateScreen() {
        val server = BackendServer.start()
        val device = StandInEld.start()
        try {
            device.protocolVersion = 24
            StandInEld.signIn(server, device)
            val dashboard = Robolectric.buildActivity(DashboardActivity::class.java).setup().get()
            var started: Intent? = null
            DemoDriver.waitFor {
                started = shadowOf(dashboard).nextStartedActivity ?: started
                started?.component?.className == ApplicationUpdateRequiredActivity::class.java.name
            }
        } finally {
            device.stop()
            server.stop()
        }
    }
}
