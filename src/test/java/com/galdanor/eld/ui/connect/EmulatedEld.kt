package com.galdanor.eld.ui.connect

import android.os.Looper
import com.galdanor.eld.businesslogic.emulation.EmulationModeHelper
import com.galdanor.eld.objectutils.entity.driver.EmulationModeData
import com.galdanor.eld.state.AppComponents
import com.galdanor.eld.state.AutoAgentController
import com.galdanor.eld.state.EldState
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf

/** Puts the app on its own emulated ELD device, as its emulation mode does, for the screen tests. */
object EmulatedEld {

    fun connect(): AutoAgentController {
        val components = AppComponents.getInstance()
        EmulationModeHelper.saveData(components.settings, EmulationModeData("driver", "secret", "SN-U7", "VIN-U7"))
        components.eldState.setApplicationMode(EldState.ApplicationMode.EMULATION)
        val controller = components.autoAgentController
        controller.reconnect("test")
        waitFor { controller.getConnectionStateSubject().value?.state == AutoAgentController.State.CONNECTED }
        return controller
    }

    /** Runs the main looper until the condition holds, for up to the given time. */
    fun waitFor(millis: Long = 20_000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + millis
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue("condition not met in $millis ms", condition())
    }
}
