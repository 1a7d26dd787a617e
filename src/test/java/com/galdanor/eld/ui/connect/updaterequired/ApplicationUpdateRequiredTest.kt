package com.galdanor.eld.ui.connect.updaterequired

import android.content.Intent
import android.view.View
import com.galdanor.eld.R
import com.galdanor.eld.state.AppComponents
import com.galdanor.eld.state.AutoAgentController
import com.galdanor.eld.state.EldStatePreferences
import com.galdanor.eld.ui.connect.EmulatedEld
import com.galdanor.eld.ui.landing.landing.LandingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import com.galdanor.eld.ui.settings.TestKeyStore
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.BackendServer

/** Job 45: a device speaking a newer protocol than the app's sends the driver to the store. */
@RunWith(RobolectricTestRunner::class)
class ApplicationUpdateRequiredTest {

    @Test
    fun newerDeviceProtocolOpensTheUpdateScreenWhoseButtonOpensTheStore() {
        TestKeyStore.install()
        val server = BackendServer.start()
        try {
            // An app expecting protocol 22; the emulated device speaks 23. The controller reads
            // the expected range once, when the application creates it.
            EldStatePreferences.protocolVersion.set(22)
            val controller = AppComponents.getInstance().autoAgentController
            AutoAgentController::class.java.getDeclaredMethod("initProtocolRanges").apply { isAccessible = true }.invoke(controller)
            EmulatedEld.start(server)
            val landing = Robolectric.buildActivity(LandingActivity::class.java).setup().get()
            EmulatedEld.waitFor {
                controller.getConnectionStateSubject().value?.state == AutoAgentController.State.CONNECTED_INVALID_PROTOCOL
            }
            var started: Intent? = null
            EmulatedEld.waitFor { started = started ?: shadowOf(landing).nextStartedActivity; started != null }
            assertEquals(ApplicationUpdateRequiredActivity::class.java.name, started!!.component!!.className)

            val activity = Robolectric.buildActivity(ApplicationUpdateRequiredActivity::class.java, started).setup().get()
            assertFalse(activity.isFinishing)
            activity.findViewById<View>(R.id.gotoPlayStore).performClick()
            val store = shadowOf(activity).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, store.action)
            assertEquals("market://details?id=${activity.packageName}", store.dataString)
        } finally {
            server.stop()
        }
    }
}
