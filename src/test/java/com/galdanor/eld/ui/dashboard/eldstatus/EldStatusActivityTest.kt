package com.galdanor.eld.ui.dashboard.eldstatus

import android.widget.TextView
import com.galdanor.eld.EldApplication
import com.galdanor.eld.R
import com.galdanor.eld.ui.dashboard.DemoDriver
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.server.BackendServer

/** Job 16: the ELD status screen reports the emulated device and the missing location access. */
@RunWith(RobolectricTestRunner::class)
@Config(application = EldApplication::class)
class EldStatusActivityTest {
    private val server = BackendServer.start()

    @After
    fun stop() = server.stop()

    @Test
    fun reportsDeviceAndLocation() {
        DemoDriver.signIn(server)
        val activity = Robolectric.buildActivity(EldStatusActivity::class.java).setup().get()
        val device = activity.findViewById<StatusView>(R.id.statusOne)
        val location = activity.findViewById<StatusView>(R.id.statusTwo)

        DemoDriver.waitFor {
            device.findViewById<TextView>(R.id.dutyStatusName).text == activity.getString(R.string.connected_wifi)
        }
        assertEquals(activity.getString(R.string.status_location_no_access), location.findViewById<TextView>(R.id.dutyStatusNameError).text)
    }
}
