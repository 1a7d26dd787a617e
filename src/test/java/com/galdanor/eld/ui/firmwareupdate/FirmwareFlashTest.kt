package com.galdanor.eld.ui.firmwareupdate

import android.view.View
import com.galdanor.eld.R
import com.galdanor.eld.state.AppComponents
import com.galdanor.eld.ui.connect.StandInEld
import com.galdanor.eld.ui.dashboard.DashboardActivity
import com.galdanor.eld.ui.dashboard.DemoDriver
import com.galdanor.eld.ui.firmwareupdate.step.FirmwareUpdateSuccessful
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import stubs.server.BackendServer
import java.io.File

/** Job 44: the firmware the server offers is uploaded to the device over FTP and flashed; the device restarts on it. */
@RunWith(RobolectricTestRunner::class)
class FirmwareFlashTest {

    @Test
    fun offeredFirmwareIsUploadedAndFlashedOnTheDevice() {
        val server = BackendServer.start()
        val device = StandInEld.start()
        try {
            StandInEld.signIn(server, device)
            Robolectric.buildActivity(DashboardActivity::class.java).setup()
            val manager = AppComponents.getInstance().firmwareUpdateManager
            DemoDriver.waitFor { manager.updateAvailable.blockingFirst() }
            val firmware = manager.currentFirmwareInfo!!

            val activity = Robolectric.buildActivity(FirmwareUpdateActivity::class.java).setup().get()
            DemoDriver.waitFor { activity.findViewById<View>(R.id.firmware_start) != null }
            activity.findViewById<View>(R.id.firmware_start).performClick()
            DemoDriver.waitFor { activity.supportFragmentManager.findFragmentById(R.id.fragment) is FirmwareUpdateSuccessful }
            assertEquals(firmware.versionNumberLong, device.firmwareVersion)
            assertArrayEquals(File("stubs/server/data/firmware/aa2-2.1.0.bin").readBytes(), device.uploaded("/Incoming/${firmware.id}.bin"))
        } finally {
            device.stop()
            server.stop()
        }
    }
}
