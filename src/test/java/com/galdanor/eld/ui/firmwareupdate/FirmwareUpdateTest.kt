package com.galdanor.eld.ui.firmwareupdate

import android.view.View
import com.galdanor.eld.R
import com.galdanor.eld.state.AppComponents
import com.galdanor.eld.state.EldStatePreferences
import com.galdanor.eld.ui.connect.EmulatedEld
import com.galdanor.eld.ui.firmwareupdate.step.FirmwareUpdateSuccessful
import com.galdanor.serverapi.ApiConfig
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import stubs.server.BackendServer

@RunWith(RobolectricTestRunner::class)
class FirmwareUpdateTest {

    @Test
    fun firmwareFromTheServerIsFlashedToTheEmulatedDevice() {
        val server = BackendServer.start()
        try {
            EldStatePreferences.setApiHost(server.baseUrl(), false)
            ApiConfig.setHost(server.baseUrl())
            val controller = EmulatedEld.connect()
            val manager = AppComponents.getInstance().firmwareUpdateManager
            runBlocking { manager.checkForUpdates() }
            assertTrue(manager.currentAvailability)
            val firmware = manager.currentFirmwareInfo!!

            val activity = Robolectric.buildActivity(FirmwareUpdateActivity::class.java).setup().get()
            activity.findViewById<View>(R.id.firmware_start).performClick()
            EmulatedEld.waitFor(90_000) {
                activity.supportFragmentManager.findFragmentById(R.id.fragment) is FirmwareUpdateSuccessful
            }
            assertEquals(firmware.versionNumberLong, controller.getVersion()!!.serverVersion)
        } finally {
            server.stop()
        }
    }
}
