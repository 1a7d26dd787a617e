package com.galdanor.eld.state

import com.galdanor.eld.ui.connect.EmulatedEld
import com.galdanor.eld.ui.connect.EmulatedEld.waitFor
import com.galdanor.eld.ui.connect.selectaatype.SelectAATypeActivity
import com.galdanor.eld.ui.dashboard.DemoDriver
import com.galdanor.eld.ui.ifta.fuelreceiptslist.FuelReceiptsActivity
import com.galdanor.eld.ui.settings.TestKeyStore
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import stubs.server.BackendServer

/**
 * Job 67: with the (emulated) vehicle connected, once the driver names the truck in the log
 * details, the connection to the vehicle is uploaded, also when the vehicle was connected before
 * the sign-in.
 */
@RunWith(RobolectricTestRunner::class)
class ConnectionSyncManagerTest {
    private val server = BackendServer.start()

    @After
    fun stop() = server.stop()

    @Test
    fun vehicleConnectionIsUploaded() {
        TestKeyStore.install()
        val components = AppComponents.getInstance()
        // What the log details screen at sign-in hands on; the sign-in keeps it for the driver.
        components.eldStateLogic.updateLogDetailsAsync(null, "TRUCK-7", "", "").blockingAwait()
        val driver = DemoDriver.signIn(server)
        Robolectric.buildActivity(FuelReceiptsActivity::class.java).setup()
        EmulatedEld.connected()

        waitFor {
            server.rows("connections").any {
                it["driverId"].asLong == driver.infoId && it["cmvNumber"].asString == "TRUCK-7" && it.has("vin")
            }
        }
    }

    @Test
    fun vehicleConnectedBeforeSignInIsUploaded() {
        TestKeyStore.install()
        EmulatedEld.start(server)
        Robolectric.buildActivity(SelectAATypeActivity::class.java).setup()
        EmulatedEld.connected()
        AppComponents.getInstance().eldStateLogic.updateLogDetailsAsync(null, "TRK-5520", "", "").blockingAwait()
        val driver = DemoDriver.signIn(server)

        waitFor {
            server.rows("connections").any { it["driverId"].asLong == driver.infoId && it["cmvNumber"].asString == "TRK-5520" }
        }
    }
}
