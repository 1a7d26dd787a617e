package com.galdanor.eld.state.autoagenteldcontroller

import android.widget.TextView
import com.galdanor.eld.R
import com.galdanor.eld.repository.EventOrigin
import com.galdanor.eld.repository.EventType
import com.galdanor.eld.state.AppComponents
import com.galdanor.eld.state.EldState
import com.galdanor.eld.ui.connect.StandInEld
import com.galdanor.eld.ui.dashboard.DashboardActivity
import com.galdanor.eld.ui.dashboard.DemoDriver
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import stubs.server.BackendServer

/** Job 14: the device's speed above the threshold records automatic driving; back to 0 the vehicle stands. */
@RunWith(RobolectricTestRunner::class)
class AutomaticDrivingTest {

    @Test
    fun speedAboveTheThresholdRecordsDrivingUntilTheVehicleStops() {
        val server = BackendServer.start()
        val device = StandInEld.start()
        try {
            val driver = StandInEld.signIn(server, device)
            val dashboard = Robolectric.buildActivity(DashboardActivity::class.java).setup().get()
            val components = AppComponents.getInstance()
            DemoDriver.waitFor { components.autoAgentController.hasVehicleData() }

            device.setSpeed(40f)
            val events = components.database.eventDao()
            DemoDriver.waitFor { events.observeEventByType(driver.companyId, driver.infoId, EventType.CHANGE_STATUS).blockingGet()?.code == 3 }
            assertEquals(EventOrigin.AUTOMATIC, events.observeEventByType(driver.companyId, driver.infoId, EventType.CHANGE_STATUS).blockingGet()!!.origin)
            val status = dashboard.findViewById<TextView>(R.id.header_text_status)
            DemoDriver.waitFor { status.text.contains(dashboard.getString(R.string.driving)) }

            device.setSpeed(0f)
            DemoDriver.waitFor { components.eldState.motionStatus == EldState.MotionStatus.STATIONARY }
        } finally {
            device.stop()
            server.stop()
        }
    }
}
