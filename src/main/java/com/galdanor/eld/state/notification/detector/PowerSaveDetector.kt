package com.galdanor.eld.state.notification.detector

import android.content.Context
import android.os.PowerManager
import com.galdanor.eld.R
import com.galdanor.eld.state.lifecycle.ApplicationLifecycleManager
import com.galdanor.eld.state.notification.Notification
import io.reactivex.Observable
import time.Clock

/**
 * Warns, each time the app comes to the foreground, when the device's power saving mode is on:
 * it may stop the app from recording in the background.
 */
class PowerSaveDetector(
    private val context: Context,
    private val lifecycleManager: ApplicationLifecycleManager
) : NotificationDetector {
    override fun observeNotifications(): Observable<List<Notification>> =
        lifecycleManager.getStateStream()
            .filter { it == ApplicationLifecycleManager.State.FOREGROUND }
            .map {
                val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager
                if (powerManager.isPowerSaveMode) {
                    listOf(Notification.Builder().setTitleResId(R.string.p6_power_save_title)
                        .setMessageResId(R.string.p6_power_save_message).setTimestamp(Clock.now()).build())
                } else {
                    emptyList()
                }
            }
}
