package com.galdanor.eld

import android.app.Activity
import android.content.ComponentName
import android.content.ContentProvider
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Environment
import android.os.Looper
import com.galdanor.eld.state.EldStatePreferences
import com.galdanor.eld.ui.settings.TestKeyStore
import com.galdanor.eld.ui.landing.splash.SplashActivity
import com.galdanor.serverapi.ApiConfig
import com.galdanor.usb_transport.service.UsbCommunicationService
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowStatFs
import stubs.server.BackendServer
import java.io.File
import java.time.Duration

/**
 * The start (README): Robolectric creates the app's Application and its launcher, the app's own
 * initialization runs against the backend replacement in stubs/, and the screen it reaches is
 * printed and saved as target/start.png. [host] is the part Android plays for the process on a phone.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    @Test
    fun start() {
        host()
        val server = BackendServer.start()
        EldStatePreferences.setApiHost(server.baseUrl(), false)
        ApiConfig.setHost(server.baseUrl())
        var activity: Activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        for (step in 0 until 400) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            val next = shadowOf(activity).nextStartedActivity
            if (next != null) {
                activity = Robolectric.buildActivity(Class.forName(next.component!!.className).asSubclass(Activity::class.java), next).setup().get()
            } else if (activity !is SplashActivity) {
                break
            }
            Thread.sleep(50)
        }
        shadowOf(Looper.getMainLooper()).idle()
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val file = File("target/start.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Started ${activity.javaClass.name} (\"${activity.title}\"); screenshot: ${file.absolutePath}")
        server.stop()
    }

    companion object {
        /**
         * What Android does for the app's process on a phone before its first screen: the phone's key
         * store is there ([TestKeyStore]) and the content providers of the merged manifest are
         * created (androidx.startup's, which moves the process lifecycle, Picasso's, the file
         * provider). The app's storage has free space, as a phone's has (Robolectric's reports none),
         * and the shared storage is mounted, as a phone's is (Robolectric's reports it removed).
         * The app's USB service (UsbCommunicationService) is created and binding it hands back its
         * binder, as Android does (Robolectric's bind hands back none). The network is up through
         * [HostConnectivity]. Tests and tries call it before they launch.
         */
        @JvmStatic
        fun host() {
            TestKeyStore.install()
            val app = RuntimeEnvironment.getApplication()
            val flags = PackageManager.GET_PROVIDERS or PackageManager.GET_META_DATA
            for (provider in app.packageManager.getPackageInfo(app.packageName, flags).providers.orEmpty()) {
                Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider::class.java)).create(provider)
            }
            // 64 GB of storage, half of it free, in blocks of ShadowStatFs.BLOCK_SIZE (4 KB)
            ShadowStatFs.registerStats(app.dataDir, 16_777_216, 8_388_608, 8_388_608)
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
            val usbService = Robolectric.buildService(UsbCommunicationService::class.java).create().get()
            val bind = Intent("com.galdanor.usb.SERVICE_ACTION").setPackage(app.packageName)
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                bind, ComponentName(app, UsbCommunicationService::class.java), usbService.onBind(bind))
        }
    }
}
