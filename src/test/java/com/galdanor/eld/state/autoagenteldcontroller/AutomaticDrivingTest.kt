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

/** Job 14: the device's speed above the threshold records automatic driving; back to 0 the vehicle stands. Job 24: with nobody signed in it is unidentified driving. */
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

            // With nobody signed in, the vehicle's driving is recorded as no driver's.
            components.driverManager.logout(driver.infoId)
            DemoDriver.waitFor { components.driverManager.getDrivers().isEmpty() }
            device.setSpeed(60f)
            DemoDriver.waitFor { listOf(driver.companyId, null).any { events.observeEventByType(it, null, EventType.CHANGE_STATUS).blockingGet()?.code == 3 } }
        } finally {
            device.stop()
            server.stop()
        }
    }
}
