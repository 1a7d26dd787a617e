package com.galdanor.eld.ui.connect

import android.content.Intent
import android.view.View
import com.galdanor.eld.R
import com.galdanor.eld.state.AppComponents
import com.galdanor.eld.state.AutoAgentController
import com.galdanor.eld.ui.landing.landing.LandingActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.BackendServer

/** Job 43: a device in slave mode shows its problem, whose screen closes once the device is master again. */
@RunWith(RobolectricTestRunner::class)
class ConnectionSlaveTest {

    @Test
    fun slaveDeviceOpensItsScreenWhichClosesOnceTheDeviceIsMaster() {
        val server = BackendServer.start()
        val device = StandInEld.start()
        try {
            device.status = "slave"
            EmulatedEld.initialize(server)
            val landing = Robolectric.buildActivity(LandingActivity::class.java).setup().get()
            StandInEld.joinWifi()
            val controller = AppComponents.getInstance().autoAgentController
            EmulatedEld.waitFor { controller.getConnectionStateSubject().value?.state == AutoAgentController.State.CONNECTED_SLAVE }
            landing.findViewById<View>(R.id.connection_state_container).performClick()
            val started: Intent = shadowOf(landing).nextStartedActivity
            assertEquals(ConnectionSlaveActivity::class.java.name, started.component!!.className)

            val screen = Robolectric.buildActivity(ConnectionSlaveActivity::class.java, started).setup().get()
            device.status = "master"
            device.restart()
            EmulatedEld.waitFor { screen.isFinishing }
        } finally {
            device.stop()
            server.stop()
        }
    }
}
