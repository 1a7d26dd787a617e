package dtc.logs

import com.galdanor.eld.ui.connect.StandInEld
import com.galdanor.eld.ui.dashboard.DashboardActivity
import com.galdanor.eld.ui.dashboard.DemoDriver
import org.junit.Assert.assertArrayEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import stubs.server.BackendServer
import java.io.File

/** Job 47: the server's DTC definitions are uploaded to the device, which takes their version. */
@RunWith(RobolectricTestRunner::class)
class DtcDefinitionsPushTest {

    @Test
    fun definitionsFromTheServerArePushedToTheDevice() {
        val server = BackendServer.start()
        val device = StandInEld.start()
        try {
            StandInEld.signIn(server, device)
            Robolectric.buildActivity(DashboardActivity::class.java).setup()
            DemoDriver.waitFor { device.dtcVersion == 3 }
            assertArrayEquals(File("stubs/server/data/dtc_definitions.txt").readBytes(), device.uploaded("/Incoming/eld_dtc_definitions"))
        } finally {
            device.stop()
            server.stop()
        }
    }
}
