package dtc.logs

import com.galdanor.eld.StartApp
import com.galdanor.eld.state.AppComponents
import com.galdanor.eld.ui.dashboard.DemoDriver
import com.galdanor.eld.ui.dtc.DtcActivity
import com.galdanor.eld.ui.log.LogJobs
import java.io.File
import org.junit.Assert.assertArrayEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import stubs.server.BackendServer

/**
 * Job 47: once a driver is signed in, online and the app is in the foreground, the server's DTC
 * definitions are fetched in the background and kept for the device. (In emulation the install on
 * the device stays blocked by canUpdate.)
 */
@RunWith(RobolectricTestRunner::class)
class DtcLogSenderTest {

    @Test
    fun definitionsFromTheServerAreKeptForTheDevice() {
        val server = BackendServer.start()
        try {
            StartApp.host()
            LogJobs.signIn(server)
            Robolectric.buildActivity(DtcActivity::class.java).setup()
            val components = AppComponents.getInstance()
            DemoDriver.waitFor { components.settings["eld_dtc_definitions_version"] == "3" }
            assertArrayEquals(File("stubs/server/data/dtc_definitions.txt").readBytes(),
                components.timeProvider.getStorage().getFile("eld_dtc_definitions").readBytes())
        } finally {
            server.stop()
        }
    }
}
