package com.galdanor.eld.state.lifecycle

import android.app.Notification
import android.content.DialogInterface
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.galdanor.eld.R
import com.galdanor.eld.StartApp
import com.galdanor.eld.state.AppComponents
import com.galdanor.eld.ui.common.widget.TextInputWithIcon
import com.galdanor.eld.ui.connect.EmulatedEld.waitFor
import com.galdanor.eld.ui.dashboard.DashboardActivity
import com.galdanor.eld.ui.dashboard.DemoDriver
import com.galdanor.eld.ui.dashboard.changestatus.ChangeStatusActivity
import com.galdanor.eld.ui.ifta.fuelreceiptslist.FuelReceiptsActivity
import com.galdanor.eld.ui.landing.NotificationHandlerActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.BackendServer

/**
 * Job 66 (no vehicle moving, so the prompt stays): the keep-alive service, which the app runs while a driver is
 * signed in, keeps a foreground notification with the driver's duty status;
 * its stop button opens the notification handler (and the dashboard under it), which asks on the
 * screen in front whether to log out, and the prompt's logout button logs the driver out.
 */
@RunWith(RobolectricTestRunner::class)
class KeepAliveServiceTest {
    private val server = BackendServer.start()

    @After
    fun stop() = server.stop()

    @Test
    fun statusNotificationStopButtonAndLogoutPrompt() {
        StartApp.host()
        DemoDriver.signIn(server, emulated = false)
        val app = RuntimeEnvironment.getApplication()
        val screen = Robolectric.buildActivity(FuelReceiptsActivity::class.java).setup().get()
        // With a driver signed in and the app once on screen, the app starts the keep-alive service itself.
        val started = generateSequence { shadowOf(app).nextStartedService }.last { it.component?.className == KeepAliveService::class.java.name }
        generateSequence { shadowOf(app).nextStoppedService }.count()
        val service = Robolectric.buildService(KeepAliveService::class.java, started).create().get()
        waitFor { shadowOf(service).lastForegroundNotification?.extras?.getCharSequenceArray(Notification.EXTRA_TEXT_LINES) != null }
        val notification = shadowOf(service).lastForegroundNotification
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.background_mode), notification.extras.getString(Notification.EXTRA_TITLE))
        // The notification follows the driver's duty status: on duty here.
        val status = Robolectric.buildActivity(ChangeStatusActivity::class.java).setup().get()
        status.findViewById<View>(R.id.on_duty_status).performClick()
        status.findViewById<TextInputWithIcon>(R.id.iconInput_2).editText.setText("Yard 4")
        status.findViewById<View>(R.id.submitButton).performClick()
        val onDuty = app.getString(R.string.duty_status_message, app.getString(R.string.on_duty).uppercase())
        waitFor { shadowOf(service).lastForegroundNotification.extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES)!![0].toString() == onDuty }

        val handler = Robolectric.buildActivity(NotificationHandlerActivity::class.java, shadowOf(notification.actions[0].actionIntent).savedIntent)
            .setup().get()
        assertTrue(handler.isFinishing)
        assertEquals(DashboardActivity::class.java.name, shadowOf(handler).nextStartedActivity.component?.className)
        val prompt = { screen.supportFragmentManager.findFragmentByTag("LOGOUT_CONFIRM_PROMPT") as DialogFragment? }
        waitFor { prompt()?.dialog?.isShowing == true }
        val dialog = prompt()!!.dialog as AlertDialog
        // Log out is the prompt's positive button.
        val logout = dialog.getButton(DialogInterface.BUTTON_POSITIVE)
        assertEquals(screen.getString(R.string.common_logout), logout.text.toString())
        logout.performClick()
        waitFor { AppComponents.getInstance().driverManager.currentDriver == null }
        // The last driver's log-out stops it.
        var stopped = false
        waitFor { stopped = stopped || shadowOf(app).nextStoppedService?.component?.className == KeepAliveService::class.java.name; stopped }
    }
}
