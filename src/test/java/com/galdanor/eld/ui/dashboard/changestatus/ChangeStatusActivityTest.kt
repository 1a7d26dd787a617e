package com.galdanor.eld.ui.dashboard.changestatus

import android.widget.EditText
import app.eld.alerts.MotionEventAlertProvider
import com.galdanor.eld.EldApplication
import com.galdanor.eld.R
import com.galdanor.eld.StartApp
import com.galdanor.eld.state.AppComponents
import com.galdanor.eld.state.AutoAgentController
import com.galdanor.eld.ui.common.widget.TextInputWithIcon
import com.galdanor.eld.ui.dashboard.DemoDriver
import com.google.android.material.textfield.TextInputLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.server.BackendServer

/** Job 13: a status chosen on the screen, with its special-status switch in reach, is stored as an event carrying the emulated device's readings, the typed location and the phone's position. */
@RunWith(RobolectricTestRunner::class)
@Config(application = EldApplication::class)
class ChangeStatusActivityTest {
    private val server = BackendServer.start()

    @After
    fun stop() = server.stop()

    @Test
    fun onDutyIsStoredWithOdometerAndEngineHours() {
        StartApp.host()
        val driver = DemoDriver.signIn(server)
        val driverManager = AppComponents.getInstance().driverManager
        val controller = AppComponents.getInstance().autoAgentController
        DemoDriver.waitFor { controller.getConnectionStateSubject().value?.state == AutoAgentController.State.CONNECTED }
        val activity = Robolectric.buildActivity(ChangeStatusActivity::class.java).setup().get()
        // The phone's position reaches the app once location is allowed.
        DemoDriver.allowLocationAt(activity, 39.7817, -89.6501)

        activity.findViewById<android.view.View>(R.id.on_duty_status).performClick()
        // The yard moves switch below the statuses, as a driver allowed yard moves has it, has room to be tapped.
        activity.findViewById<com.galdanor.eld.ui.common.view.SelectDutyStatusView>(R.id.dutyStatus).setHideYardMovesStatus(false)
        val exactly = { px: Int -> android.view.View.MeasureSpec.makeMeasureSpec(px, android.view.View.MeasureSpec.EXACTLY) }
        activity.window.decorView.run { measure(exactly(1080), exactly(1920)); layout(0, 0, 1080, 1920) }
        assertTrue(activity.findViewById<android.view.View>(R.id.yard_move_switch).width > 0)
        activity.findViewById<TextInputWithIcon>(R.id.iconInput_2).editText.setText("5 mi N Springfield, IL")
        activity.findViewById<TextInputLayout>(R.id.inputLayout_3).editText!!.setText("Pre-trip inspection")
        activity.findViewById<android.view.View>(R.id.submitButton).performClick()

        DemoDriver.waitFor { driverManager.getDriverStatus(driver.infoId).dutyStatus == 4 }
        val event = driverManager.getDriverStatus(driver.infoId).changeStatusEvent!!
        assertEquals("Pre-trip inspection", event.comment)
        assertEquals("5 mi N Springfield, IL", event.locationDescription)
        assertNotNull(event.odometerTotal)
        assertNotNull(event.engineHourTotal)
        assertEquals(39.7817, event.latitude!!.toDouble(), 0.01)
        assertEquals(-89.6501, event.longitude!!.toDouble(), 0.01)
        // On duty with no yard move: the next sign-in asks nothing about clearing a yard move.
        val components = AppComponents.getInstance()
        val motion = MotionEventAlertProvider(components.database, driverManager, components.eldState, components.reportManager, driver.infoId)
        assertEquals(0, motion.getAlerts().blockingFirst().size)
    }
}
