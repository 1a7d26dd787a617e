package com.galdanor.eld.ui.firmwareupdate

import android.view.View
import com.galdanor.eld.R
import com.galdanor.eld.state.AppComponents
import com.galdanor.eld.ui.connect.EmulatedEld
import com.galdanor.eld.ui.firmwareupdate.step.FirmwareUpdateSuccessful
import com.galdanor.eld.ui.landing.landing.LandingActivity
import org.junit.Assert.assertEquals
import com.galdanor.eld.ui.settings.TestKeyStore
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import stubs.server.BackendServer

/** Job 44: a firmware package from the server is uploaded to and flashed on the emulated device. */
@RunWith(RobolectricTestRunner::class)
class FirmwareUpdateTest {

    @Test
    fun firmwareFromTheServerIsFlashedToTheEmulatedDevice() {
        TestKeyStore.install()
        val server = BackendServer.start()
        try {
            EmulatedEld.start(server)
            Robolectric.buildActivity(LandingActivity::class.java).setup()
            val controller = EmulatedEld.connected()
            val manager = AppComponents.getInstance().firmwareUpdateManager
            EmulatedEld.waitFor { manager.currentFirmwareInfo != null }
            val firmware = manager.currentFirmwareInfo!!

            val activity = Robolectric.buildActivity(FirmwareUpdateActivity::class.java).setup().get()
            EmulatedEld.waitFor { activity.findViewById<View>(R.id.firmware_start) != null }
            activity.findViewById<View>(R.id.firmware_start).performClick()
            EmulatedEld.waitFor(60_000) {
                activity.supportFragmentManager.findFragmentById(R.id.fragment) is FirmwareUpdateSuccessful
            }
            assertEquals(firmware.versionNumberLong, controller.getVersion()!!.serverVersion)
        } finally {
            server.stop()
        }
    }
}
