package actions

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import com.galdanor.common.utils.FileHelper
import java.io.File
import com.galdanor.eld.state.AppComponents
import com.galdanor.eld.ui.settings.support.SupportActivity
import navigation.PlayStoreNavigator

/**
 * The actions the connection screens offer the driver to get out of a problem: a page to read,
 * the location settings, the support screen, the store for an update, or dropping the vehicle
 * connection attempt.
 */
object LocationFixActions {

    @JvmStatic
    fun openUrl(context: Context, url: String) {
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    /** Location must be on for the device to identify the vehicle. */
    @JvmStatic
    fun open(context: Context) {
        context.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
    }

    @JvmStatic
    fun openTechSupport(context: Context) {
        context.startActivity(Intent(context, SupportActivity::class.java))
    }

    /**
     * Drops the current device connection; the controller reports the vehicle as not connected,
     * which closes the screens that wait on the vehicle, and follows the device again, so that it
     * connects as soon as the device allows.
     */
    @JvmStatic
    fun cancelVehicleConnection(context: Context) {
        AppComponents.getInstance().autoAgentController.reconnect("Cancel")
    }

    /** The USB service of the other app speaks a newer protocol: this app needs an update. */
    @JvmStatic
    fun handleRemoteServiceUnsupported(context: Context) = PlayStoreNavigator.open(context)

    /** The driver writes to support from the mail app; the driver picks the address there. */
    @JvmStatic
    fun contactUs(context: Context) {
        context.startActivity(Intent.createChooser(Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")), null))
    }

    /** Opens a downloaded file, such as a user guide, in the app the system picks for it. */
    @JvmStatic
    fun handle(context: Context, filePath: String) {
        val uri = FileHelper.getUriForFile(context.packageName, File(filePath))
        val intent = Intent(Intent.ACTION_VIEW).setDataAndType(uri, "application/pdf")
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        context.startActivity(Intent.createChooser(intent, null))
    }

    /** The USB service of the other app is too old: the update is found in the store. */
    @JvmStatic
    fun handleRemoteServiceOutdated(context: Context) = PlayStoreNavigator.open(context)
}
