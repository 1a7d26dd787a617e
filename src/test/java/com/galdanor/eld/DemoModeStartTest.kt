package com.galdanor.eld

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import com.galdanor.eld.state.AppComponents
import com.galdanor.eld.state.AutoAgentController
import com.galdanor.eld.state.EldStatePreferences
import com.galdanor.eld.ui.dashboard.DashboardActivity
import com.galdanor.eld.ui.dashboard.DemoDriver.waitFor
import com.galdanor.eld.ui.landing.emulation.EmulationModeDisclaimerActivity
import com.galdanor.eld.ui.landing.landing.LandingActivity
import com.galdanor.eld.ui.landing.logdetails.LogDetailsLogInActivity
import com.galdanor.eld.ui.landing.signin.SignInActivity
import com.galdanor.eld.ui.landing.splash.SplashActivity
import com.galdanor.serverapi.ApiConfig
import com.google.android.material.textfield.TextInputLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration
import stubs.server.BackendServer

/**
 * The start with only the host's part ([StartApp.host]): Demo mode from the landing screen connects
 * the emulated device, and the events the sign-in makes reach the server.
 */
@RunWith(RobolectricTestRunner::class)
class DemoModeStartTest {
    private val server = BackendServer.start().also {
        EldStatePreferences.setApiHost(it.baseUrl(), false)
        ApiConfig.setHost(it.baseUrl())
    }

    @After
    fun stop() = server.stop()

    @Test
    fun demoModeConnectsTheDeviceAndSendsTheEvents() {
        StartApp.host()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val landing = Robolectric.buildActivity(LandingActivity::class.java, nextStarted(splash)).setup().get()
        click(landing.findViewById(R.id.refreshButton))
        val disclaimer = Robolectric.buildActivity(EmulationModeDisclaimerActivity::class.java, nextStarted(landing)).setup().get()
        click(disclaimer.findViewById(R.id.action_button))
        val signIn = Robolectric.buildActivity(SignInActivity::class.java, nextStarted(disclaimer)).setup().get()
        val logDetails = Robolectric.buildActivity(LogDetailsLogInActivity::class.java, nextStarted(signIn)).setup().get()
        logDetails.findViewById<TextInputLayout>(R.id.text_field_cmv_number).editText!!.setText("TRUCK-8")
        shadowOf(logDetails).clickMenuItem(R.id.save)
        // The sign-in's prompts (device problems, unidentified driving) are each answered, as is any
        // other prompt that shows over them; whichever of its buttons is taken, the sign-in goes on
        // (the negative one is taken where there is one).
        var dashboard: Intent? = null
        waitFor(TWO_MINUTES) {
            ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().filter { it.isShowing }.forEach { prompt ->
                listOf(DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE).map { prompt.getButton(it) }.first { it.isShown }.performClick()
            }
            dashboard = shadowOf(logDetails).nextStartedActivity
            dashboard != null
        }
        assertEquals(DashboardActivity::class.java.name, dashboard!!.component?.className)
        Robolectric.buildActivity(DashboardActivity::class.java, dashboard).setup()

        val components = AppComponents.getInstance()
        val driverId = components.driverManager.currentDriver!!.infoId
        waitFor(TWO_MINUTES) { components.autoAgentController.getConnectionStateSubject().value?.state == AutoAgentController.State.CONNECTED }
        waitFor(TWO_MINUTES) { server.rows("events").any { it.get("driverId")?.asLong == driverId } }
    }

    private fun click(view: View) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        view.performClick()
    }

    private fun nextStarted(activity: Activity): Intent {
        var next: Intent? = null
        waitFor(TWO_MINUTES) { shadowOf(activity).nextStartedActivity?.also { next = it } != null }
        return next!!
    }

    private companion object {
        /** The network and the device answer on other threads; each wait runs the main looper for up to this long. */
        const val TWO_MINUTES = 120_000L
    }
}
