package settings

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import utils.LocationFixActions

/**
 * Opens the system screens where the driver grants what location tracking needs.
 */
object SettingsNavigator {

    /** The app's own settings page, where its location permission is changed. */
    @JvmStatic
    fun openLocationPermissionSettings(context: Context) {
        context.startActivity(
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.packageName))
        )
    }

    /** "Allow all the time" is only offered on the app's settings page. */
    @JvmStatic
    fun openBackgroundLocationSettings(context: Context) = openLocationPermissionSettings(context)

    @JvmStatic
    fun openLocationSettings(context: Context) = LocationFixActions.openLocationSettings(context)

    /** Asking again for the fine location lets the system offer the precise option. */
    @JvmStatic
    fun requestPreciseLocation(context: Context) = LocationFixActions.requestPermission(context)
}
