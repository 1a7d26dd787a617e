package com.galdanor.eld.ui.connect

import android.content.Context
import android.net.ConnectivityManager
import app.eld.model.DriverInCompanyWithInfo
import com.galdanor.eld.HostConnectivity
import com.galdanor.eld.HostUsb
import com.galdanor.eld.StartApp
import com.galdanor.eld.ui.dashboard.DemoDriver
import com.galdanor.serverapi.entities.auth.PasswordCredentials
import com.galdanor.eld.ui.landing.landing.LandingActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadow.api.Shadow
import stubs.device.DeviceStandIn
import stubs.device.DeviceUsbLink
import stubs.server.BackendServer

/**
 * Puts the app on the ELD device's stand-in (stubs/device) over its own Wi-Fi transport: the
 * device settings point at it, and the phone is on the device's Wi-Fi.
 */
object StandInEld {

    /**
     * Starts the stand-in and points the app's device address and port settings at it; an accessory
     * the phone opens is cabled to its USB side.
     */
    fun start(): DeviceStandIn {
        val device = DeviceStandIn.start()
        HostUsb.plugIn(DeviceUsbLink(device))
        RuntimeEnvironment.getApplication().getSharedPreferences("eld-state", Context.MODE_PRIVATE).edit()
            .putString("config.aa_ip", device.host()).putInt("config.aa_port", device.port()).commit()
        return device
    }

    /** The phone joins the device's Wi-Fi, as the driver does in the system's settings. */
    fun joinWifi() {
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        Shadow.extract<HostConnectivity>(connectivity).joinWifi()
    }

    /**
     * A carrier's driver, whose company's subscription covers the device, signed in from the landing
     * screen with the phone on the device's Wi-Fi.
     */
    fun signIn(server: BackendServer, device: DeviceStandIn): DriverInCompanyWithInfo {
        StartApp.host()
        Robolectric.buildActivity(LandingActivity::class.java).setup()
        val driver = server.addDriver("driver@carrier.invalid", "secret", "Carrier")
        server.setSubscription(driver["driverInCompanyList"].asJsonArray[0].asJsonObject["companyId"].asLong, true, device.serial)
        val signedIn = DemoDriver.signInAs(server, PasswordCredentials("driver@carrier.invalid", "secret"))
        joinWifi()
        return signedIn
    }
}
