package utils

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.provider.Settings
import androidx.core.app.ActivityCompat

/** The fixes the location dialogs offer for a location the app cannot use. */
object LocationFixActions {
    /** The request code of the location permission request; screens re-check location on its result. */
    const val REQUEST_CODE = 1001

    @JvmStatic
    fun requestPermission(context: Context) {
        if (context is Activity) {
            ActivityCompat.requestPermissions(
                context,
                arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION),
                REQUEST_CODE
            )
        }
    }

    @JvmStatic
    fun openLocationSettings(context: Context) {
        context.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
    }

    /** The location mode (high accuracy) is changed in the same system settings screen. */
    @JvmStatic
    fun changeLocationMode(context: Context) = openLocationSettings(context)
}
