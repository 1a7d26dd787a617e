package com.galdanor.eld.ui.settings

import com.galdanor.eld.StartApp
import android.os.Looper
import android.view.View
import app.eld.model.DriverInCompanyWithInfo
import com.galdanor.eld.ui.dashboard.DemoDriver
import com.google.gson.JsonObject
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.robolectric.Shadows.shadowOf
import stubs.server.BackendServer
import java.time.Duration

/** The settings tests run with the demo driver signed in against the backend replacement. */
abstract class SettingsServerTest {
    protected lateinit var server: BackendServer
    protected lateinit var driver: DriverInCompanyWithInfo

    @Before
    fun signIn() {
        StartApp.host()
        server = BackendServer.start()
        driver = DemoDriver.signIn(server)
    }

    @After
    fun stopServer() = server.stop()

    /** The signed-in driver as the server holds it. */
    protected fun driverRow(): JsonObject = server.rows("drivers").first { it["id"].asLong == driver.infoId }

    /** Runs the main looper, its clock moving on, until the condition holds (20 seconds at most). */
    protected fun waitFor(condition: () -> Boolean) {
        val until = System.currentTimeMillis() + 20_000
        while (!condition()) {
            assertTrue("timed out", System.currentTimeMillis() < until)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(50)
        }
    }

    /** A tap a second after the last one, as the screens' throttled click listeners take it. */
    protected fun click(view: View) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        view.performClick()
    }
}
