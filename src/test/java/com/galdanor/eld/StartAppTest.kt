package com.galdanor.eld

import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import com.galdanor.eld.state.AppComponents
import com.galdanor.eld.state.EldStatePreferences
import com.galdanor.eld.ui.dashboard.DashboardActivity
import com.galdanor.eld.ui.landing.landing.LandingActivity
import com.galdanor.eld.ui.landing.logdetails.LogDetailsLogInActivity
import com.galdanor.eld.ui.landing.signin.SignInActivity
import com.galdanor.eld.ui.landing.splash.SplashActivity
import com.galdanor.serverapi.ApiConfig
import com.google.android.material.textfield.TextInputLayout
import android.app.Activity
import android.content.Intent
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration
import stubs.server.BackendServer

/**
 * Jobs 1-3 from the launcher: the start downloads the reference data from the server and opens the
 * landing screen; a driver the server holds signs in and, after the log details, reaches the
 * dashboard, with no ELD malfunction to tell him of.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = EldApplication::class)
class StartAppTest {
    private val server = BackendServer.start().also {
        EldStatePreferences.setApiHost(it.baseUrl(), false)
        ApiConfig.setHost(it.baseUrl())
    }

    @After
    fun stop() = server.stop()

    @Test
    fun startSignInAndDashboard() {
        StartApp.host()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val landingIntent = nextStarted(splash)
        assertEquals(LandingActivity::class.java.name, landingIntent.component?.className)
        val components = AppComponents.getInstance()
        assertTrue(components.eldState.isPending)
        assertTrue(runBlocking { components.database.settingDao().listSettings() }.isNotEmpty())

        val landing = Robolectric.buildActivity(LandingActivity::class.java, landingIntent).setup().get()
        landing.findViewById<TextView>(R.id.loginButton).performClick()
        val signInIntent = shadowOf(landing).nextStartedActivity
        assertEquals(SignInActivity::class.java.name, signInIntent.component?.className)

        val driverId = server.addDriver("ann@example.com", "secret1", "Carrier One").get("id").asLong
        val signIn = Robolectric.buildActivity(SignInActivity::class.java, signInIntent).setup().get()
        signIn.findViewById<EditText>(R.id.autoCompleteView).setText("ann@example.com")
        signIn.findViewById<EditText>(R.id.inputEdit_5).setText("secret1")
        shadowOf(signIn).clickMenuItem(R.id.continue_action)
        val logDetailsIntent = nextStarted(signIn)
        assertEquals(LogDetailsLogInActivity::class.java.name, logDetailsIntent.component?.className)

        val logDetails = Robolectric.buildActivity(LogDetailsLogInActivity::class.java, logDetailsIntent).setup().get()
        logDetails.findViewById<TextInputLayout>(R.id.text_field_cmv_number).editText!!.setText("TRUCK-7")
        shadowOf(logDetails).clickMenuItem(R.id.save)
        val dashboardIntent = nextStarted(logDetails)
        assertEquals(DashboardActivity::class.java.name, dashboardIntent.component?.className)

        Robolectric.buildActivity(DashboardActivity::class.java, dashboardIntent).setup()
        assertEquals(driverId, components.driverManager.currentDriver?.infoId)
        // the phone's storage has room: the sign-in finds no data-recording malfunction
        assertTrue(components.eldState.getMalfunctionsSubject().value.orEmpty().isEmpty())
    }

    /** Runs the main looper, its clock moving on, until the activity starts another screen; the network answers on other threads. */
    private fun nextStarted(activity: Activity): Intent {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            shadowOf(activity).nextStartedActivity?.let { return it }
            Thread.sleep(50)
        }
        throw AssertionError("${activity.javaClass.simpleName} opened no screen")
    }
}
