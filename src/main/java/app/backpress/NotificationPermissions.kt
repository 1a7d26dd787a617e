/*
 * Reports whether the app may post notifications: below Android 13 there is no runtime permission,
 * so it returns true; from Android 13 it checks that POST_NOTIFICATIONS is granted.
 */
package app.backpress

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat

object NotificationPermissions {
    fun isNotificationPermitted(context: Context): Boolean {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU ||
            ContextCompat
                .checkSelfPermission(
                    context,
                    Manifest.permission.POST_NOTIFICATIONS,
                ) == PackageManager.PERMISSION_GRANTED
    }
}
