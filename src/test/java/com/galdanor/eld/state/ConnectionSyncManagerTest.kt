package com.galdanor.eld.state

import com.galdanor.eld.ui.connect.EmulatedEld
import com.galdanor.eld.ui.connect.EmulatedEld.waitFor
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
 * details, the connection to the vehicle is uploaded.
 */
@RunWith(RobolectricTestRunner::class)
class ConnectionSyncManagerTest {
    private val server = BackendServer.start()

    @After
    fun stop() = server.stop()

    @Test
    fun vehicleConnectionIsUploaded() {
        TestKeyStore.install()
        val driver = DemoDriver.signIn(server)
        val components = AppComponents.getInstance()
        Robolectric.buildActivity(FuelReceiptsActivity::class.java).setup()
        EmulatedEld.connected()
        val logInformation = EldState.LogInformation(cmvNumber = "TRUCK-7")
        components.eldState.saveLogInformation(driver.infoId, logInformation)
        components.eldState.updateLogInformation(logInformation)

        waitFor {
            server.rows("connections").any {
                it["driverId"].asLong == driver.infoId && it["cmvNumber"].asString == "TRUCK-7" && it.has("vin")
            }
        }
    }
}
