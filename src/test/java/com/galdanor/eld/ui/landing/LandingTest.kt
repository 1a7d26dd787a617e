package com.galdanor.eld.ui.landing

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import com.galdanor.eld.R
import com.galdanor.eld.ui.landing.signin.SignInActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import com.galdanor.eld.state.AppComponents
import com.galdanor.eld.state.EldStatePreferences
import com.galdanor.serverapi.ApiConfig
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Before
import org.robolectric.Shadows.shadowOf
import stubs.server.BackendServer
import java.time.Duration

/** The landing screens' tests run against the backend replacement, with the app initialized. */
abstract class LandingTest {
    protected lateinit var server: BackendServer

    @Before
    fun startServer() {
        server = BackendServer.start()
        EldStatePreferences.setApiHost(server.baseUrl(), false)
        ApiConfig.setHost(server.baseUrl())
    }

    @After
    fun stopServer() = server.stop()

    protected fun initializeApp() {
        runBlocking { AppComponents.getInstance().initialization.initialize() }
        waitUntil { AppComponents.getInstance().eldState.isPending }
    }

    /** Runs the main looper with its clock moving on, so posted work and click throttles pass. */
    protected fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))

    /** Runs the main looper until the activity starts another screen (the network answers on other threads). */
    protected fun nextStarted(activity: Activity): Intent? {
        repeat(100) {
            idle()
            shadowOf(activity).nextStartedActivity?.let { return it }
            Thread.sleep(50)
        }
        return null
    }

    /** Clicks the view once the app's click throttle (a second between clicks) lets it through. */
    protected fun click(view: View) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        view.performClick()
    }

    protected fun waitUntil(condition: () -> Boolean) {
        repeat(100) {
            idle()
            if (condition()) return
            Thread.sleep(50)
        }
    }

    /** Types the credentials into a fresh sign-in screen and presses Continue. */
    protected fun signIn(email: String, password: String): SignInActivity {
        val intent = SignInActivity.getIntent(RuntimeEnvironment.getApplication(), LandingMode.DRIVER)
        val activity = Robolectric.buildActivity(SignInActivity::class.java, intent).setup().get()
        activity.findViewById<EditText>(R.id.autoCompleteView).setText(email)
        activity.findViewById<EditText>(R.id.inputEdit_5).setText(password)
        shadowOf(activity).clickMenuItem(R.id.continue_action)
        return activity
    }
}
