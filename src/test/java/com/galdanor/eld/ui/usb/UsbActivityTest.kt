package com.galdanor.eld.ui.usb

import android.content.Intent
import android.hardware.usb.UsbAccessory
import android.hardware.usb.UsbManager
import com.galdanor.eld.StartApp
import com.galdanor.eld.state.AppComponents
import com.galdanor.eld.state.AutoAgentController
import com.galdanor.eld.state.DeviceProviderType
import com.galdanor.eld.state.UsbPermissionsBroadcastReceiver
import com.galdanor.eld.ui.connect.StandInEld
import com.galdanor.eld.ui.dashboard.DemoDriver
import com.galdanor.eld.ui.landing.landing.LandingActivity
import com.galdanor.eld.ui.landing.splash.SplashActivity
import com.galdanor.serverapi.entities.auth.PasswordCredentials
import com.galdanor.usb_transport.service.UsbCommunicationService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.BackendServer

@RunWith(RobolectricTestRunner::class)
class UsbActivityTest {

    @Test
    fun attachedAccessoryStartsTheUsbServiceAndTheApp() {
        val accessory = UsbAccessory("GALDANOR", "AutoAgent", null, "1.0", null, "SN-U7")
        val intent = Intent(UsbManager.ACTION_USB_ACCESSORY_ATTACHED).putExtra(UsbManager.EXTRA_ACCESSORY, accessory)
        val activity = Robolectric.buildActivity(UsbActivity::class.java, intent).setup().get()

        val service = shadowOf(RuntimeEnvironment.getApplication()).nextStartedService
        assertEquals(UsbCommunicationService::class.java.name, service.component!!.className)
        assertEquals(SplashActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
    }

    /**
     * Job 49: a signed-in driver plugs the ELD in and allows it; the app binds its USB service, which
     * opens the accessory, and the device answers over it: connected over USB, with its odometer.
     */
    @Test
    fun allowedDeviceConnectsOverUsb() {
        val server = BackendServer.start()
        val device = StandInEld.start()
        try {
            StartApp.host()
            Robolectric.buildActivity(LandingActivity::class.java).setup()
            val driver = server.addDriver("usb@carrier.invalid", "secret", "Carrier")
            server.setSubscription(driver["driverInCompanyList"].asJsonArray[0].asJsonObject["companyId"].asLong, true, device.serial)
            DemoDriver.signInAs(server, PasswordCredentials("usb@carrier.invalid", "secret"))
            device.setOdometer(123456.0, 12.0)

            val app = RuntimeEnvironment.getApplication()
            val usbManager = app.getSystemService(UsbManager::class.java)
            val accessory = UsbAccessory("GALDANOR", "AutoAgent", null, "1.0", null, device.serial)
            shadowOf(usbManager).setAttachedUsbAccessory(accessory)
            Robolectric.buildActivity(UsbActivity::class.java, Intent(UsbManager.ACTION_USB_ACCESSORY_ATTACHED).putExtra(UsbManager.EXTRA_ACCESSORY, accessory)).setup()
            shadowOf(usbManager).grantPermission(accessory)
            app.sendBroadcast(Intent("com.galdanor.ACTION_USB_PERMISSION").setClass(app, UsbPermissionsBroadcastReceiver::class.java)
                .putExtra(UsbManager.EXTRA_PERMISSION_GRANTED, true).putExtra(UsbManager.EXTRA_ACCESSORY, accessory))

            val components = AppComponents.getInstance()
            DemoDriver.waitFor(30_000) {
                components.autoAgentController.getConnectionStateSubject().value?.state == AutoAgentController.State.CONNECTED &&
                    components.connectedVehicleInfoProvider.engineStatistics().odometerTotal == 123456.0
            }
            assertEquals(DeviceProviderType.USB, components.autoAgentController.providerType)
        } finally {
            device.stop()
            server.stop()
        }
    }
}
