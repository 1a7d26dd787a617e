/*
 * Handles a USB accessory attach intent and then closes at once. When the app components are
 * ready, it starts UsbCommunicationService for the accessory. It then shows the splash screen, or
 * it notifies the auto agent controller and opens the landing or dashboard screen if this activity
 * is the task root. When the components are not ready, it schedules SplashActivity through
 * AlarmManager and ends the process, so the app comes back through a fresh start.
 */
package com.galdanor.eld.ui.usb

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Intent
import android.hardware.usb.UsbAccessory
import android.hardware.usb.UsbManager
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import androidx.appcompat.app.AppCompatActivity
import startup.AppInitChecker
import com.galdanor.eld.R
import com.galdanor.eld.state.AppComponents
import com.galdanor.eld.state.DriverManager
import com.galdanor.eld.state.EldState
import com.galdanor.eld.ui.dashboard.DashboardActivity
import com.galdanor.eld.ui.landing.landing.LandingActivity
import com.galdanor.eld.ui.landing.splash.SplashActivity
import com.galdanor.usb_transport.service.UsbCommunicationService
import kotlin.system.exitProcess
import logging.Logger

class UsbActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A failed startup check ends the activity before any app component is touched.
        if (!AppInitChecker.check(this)) {
            finish()
            return
        }
        if (AppComponents.getInstance().isContextInitialized) {
            val driverManager: DriverManager = AppComponents.getInstance().driverManager
            val eldState: EldState = AppComponents.getInstance().eldState
            // From API 33 the typed getParcelableExtra overload is used. Older versions use the
            // untyped call followed by a cast.
            val accessory: UsbAccessory? =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) this.intent.getParcelableExtra(
                    UsbManager.EXTRA_ACCESSORY,
                    UsbAccessory::class.java
                ) else this.intent.getParcelableExtra<Parcelable?>(UsbManager.EXTRA_ACCESSORY) as UsbAccessory?
            if (accessory != null) {
                Logger.log("UsbActivity", "Accessory attached " + accessory)
                UsbCommunicationService.start(
                    this,
                    "UsbActivity",
                    this.getString(R.string.platform_usb)
                )
                // A non-pending state goes through SplashActivity. Otherwise the running app is
                // notified directly.
                if (!eldState.isPending) {
                    SplashActivity.start(this)
                } else {
                    AppComponents.getInstance().autoAgentController.onAccessoryAttached()
                    // If another activity sits below this one in the task, finishing simply
                    // returns to it. So a screen is launched only when this activity is the task
                    // root, and the choice depends on whether any driver exists.
                    if (this.isTaskRoot()) {
                        if (driverManager.getDrivers().isEmpty()) {
                            LandingActivity.startMe(this, false)
                        } else {
                            DashboardActivity.startMe(this, false)
                        }
                    }
                }
            }
            // Reached in every branch, including when the intent carries no accessory.
            finish()
        } else {
            Logger.log("UsbActivity", "Start usb activity without application object")
            // FLAG_CANCEL_CURRENT replaces any earlier restart intent with the same request code,
            // so repeated attaches leave only one pending restart.
            val restartApplicationIntent = PendingIntent.getActivity(
                this,
                RESTART_APP_FROM_USB,
                Intent(this, SplashActivity::class.java),
                PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )

            val alarmService = this.getSystemService(ALARM_SERVICE)
            val alarmManager: AlarmManager?
            if (alarmService is AlarmManager) {
                alarmManager = alarmService
                Logger.log("UsbActivity", "Schedule restart")
                alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + 100, restartApplicationIntent)
            } else {
                Logger.log("UsbActivity", "Couldn't retrieve alarm manager")
            }
            // The process exits whether or not the alarm was set. Without an AlarmManager, only
            // the log line records that no restart will follow.
            exitProcess(0)
        }
    }

    private companion object {
        /**
         * Request code that identifies the restart PendingIntent.
         */
        const val RESTART_APP_FROM_USB = 18001
    }
}
