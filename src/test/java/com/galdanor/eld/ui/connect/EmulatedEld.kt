package com.galdanor.eld.ui.connect

import com.galdanor.eld.StartApp
import android.os.Looper
import java.time.Duration
import com.galdanor.eld.businesslogic.emulation.EmulationModeHelper
import com.galdanor.eld.objectutils.entity.driver.EmulationModeData
import com.galdanor.eld.state.AppComponents
import com.galdanor.eld.state.AutoAgentController
import com.galdanor.eld.state.EldState
import com.galdanor.eld.state.EldStatePreferences
import com.galdanor.serverapi.ApiConfig
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import stubs.server.BackendServer

/** Puts the app on its own emulated ELD device, as its emulation mode does, for the screen tests. */
object EmulatedEld {

    /**
     * Initializes the app against the backend replacement and selects the emulated device; it
     * connects once a screen is in the foreground (see [connected]).
     */
    fun start(server: BackendServer) {
        initialize(server)
        useEmulatedDevice()
    }

    /**
     * Initializes the app against the backend replacement, with no device in reach. The test
     * installs TestKeyStore first, which the emulator's stored settings need.
     */
    fun initialize(server: BackendServer) {
        StartApp.host()
        EldStatePreferences.setApiHost(server.baseUrl(), false)
        ApiConfig.setHost(server.baseUrl())
        val components = AppComponents.getInstance()
        components.initialization.initialize()
        waitFor { components.eldState.isPending }
    }

    /** Selects the emulated device, as the app's emulation mode does. */
    fun useEmulatedDevice() {
        val components = AppComponents.getInstance()
        EmulationModeHelper.saveData(components.settings, EmulationModeData("driver", "secret", "SN-U7", "VIN-U7"))
        components.eldState.setApplicationMode(EldState.ApplicationMode.EMULATION)
    }

    /** Waits, with a screen started, until the emulated device is connected. */
    fun connected(): AutoAgentController {
        val controller = AppComponents.getInstance().autoAgentController
        waitFor { controller.getConnectionStateSubject().value?.state == AutoAgentController.State.CONNECTED }
        return controller
    }

    /** Runs the main looper until the condition holds, for up to the given time. */
    fun waitFor(millis: Long = 20_000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + millis
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(50)
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        assertTrue("condition not met in $millis ms", condition())
    }
}
