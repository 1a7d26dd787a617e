package com.galdanor.eld.state.ifta

import com.galdanor.eld.StartApp
import com.galdanor.eld.state.AppComponents
import com.galdanor.eld.ui.connect.EmulatedEld
import com.galdanor.eld.ui.connect.EmulatedEld.waitFor
import com.galdanor.eld.ui.dashboard.DemoDriver
import com.galdanor.eld.ui.landing.landing.LandingActivity
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import stubs.server.BackendServer

/**
 * Job 41: with the (emulated) vehicle connected, a mileage point with the vehicle's odometer is
 * recorded for the driver once signed in, at the phone's position, uploaded, and no longer kept on
 * the device.
 */
@RunWith(RobolectricTestRunner::class)
class IftaManagerTest {
    private val server = BackendServer.start()

    @After
    fun stop() = server.stop()

    @Test
    fun mileagePointIsRecordedAndUploaded() {
        StartApp.host()
        // The vehicle connects on the landing screen, before the driver signs in.
        EmulatedEld.start(server)
        val landing = Robolectric.buildActivity(LandingActivity::class.java).setup().get()
        EmulatedEld.connected()
        // The phone's position reaches the app once location is allowed.
        DemoDriver.allowLocationAt(landing, 41.8781, -87.6298)
        val driver = DemoDriver.signIn(server)

        waitFor {
            server.rows("mileagePoints").any {
                it.has("odometerValue") && it.has("vin") && it.has("routeId") && it.get("latitudeCoordinate").toString() == "41.8781" &&
                    it.getAsJsonObject("driverInfo")?.get("driverProfileId")?.asLong == driver.infoId
            }
        }
        val tagDao = AppComponents.getInstance().database.tagDao()
        waitFor { tagDao.observeTags(driver.companyId!!, 10).blockingGet().isEmpty() }
    }
}
