/*
 * Makes an activity draw under the system bars and the display cutout. The bars are hidden and the
 * navigation bar uses a transparent style. Below API 30 the call does nothing.
 */
package com.galdanor.eld.ui.utils

import android.graphics.Color
import android.os.Build
import android.view.WindowManager
import androidx.activity.ComponentActivity
import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowCompat

object EdgeToEdgeUtils {

    fun enableEdgeToEdge(activity: ComponentActivity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val window = activity.window
            val insetsController = WindowCompat.getInsetsController(window, window.decorView)

            window.attributes.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            insetsController.hide(WindowInsetsCompat.Type.systemBars())
            // The navigation bar contrast scrim is turned off so the transparent style is not
            // tinted.
            window.isNavigationBarContrastEnforced = false
            insetsController.systemBarsBehavior = 2
            activity.enableEdgeToEdge(
                navigationBarStyle = SystemBarStyle.auto(Color.TRANSPARENT, Color.TRANSPARENT)
            )
        }
    }
}
