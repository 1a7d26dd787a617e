/*
 * Emits one firmware-update notification while an update is available and the ELD state reports
 * not enabled, and an empty list otherwise. combineLatest re-evaluates this flag whenever either
 * source changes. The notification's category defers the real action until it is triggered:
 * buildNotification then checks the driver status, opening the firmware update screen when the
 * driver is not driving, or showing a blocking alert when driving.
 */
package com.galdanor.eld.state.notification.detector

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.galdanor.eld.R
import com.galdanor.eld.state.DriverManager
import com.galdanor.eld.state.EldState
import com.galdanor.eld.state.firmwareupdate.FirmwareUpdateManager
import com.galdanor.eld.state.notification.ActionNotification
import com.galdanor.eld.state.notification.BaseNotification
import com.galdanor.eld.state.notification.DialogNotification
import com.galdanor.eld.state.notification.Notification
import com.galdanor.eld.state.notification.NotificationProducer
import com.galdanor.eld.ui.firmwareupdate.FirmwareUpdateActivity
import io.reactivex.Observable
import kotlinx.coroutines.CoroutineScope
import time.Clock

class FirmwareUpdateDetector(
    private val firmwareUpdateManager: FirmwareUpdateManager,
    private val driverManager: DriverManager,
    private val eldState: EldState
): NotificationDetector {

    override fun observeNotifications(): Observable<List<Notification>> =
            Observable.combineLatest(firmwareUpdateManager.updateAvailable,
                    eldState.observeEnabled(),
                    { updateAvailable, enabled -> updateAvailable && !enabled })
                    .map { updateAvailable -> buildNotifications(updateAvailable) }

    /**
     * Suspends because the driver status is read through a suspend call, and the choice is made
     * each time the producer runs, not when the notification is built.
     */
    private suspend fun buildNotification(coroutineScope: CoroutineScope): BaseNotification =
            if (!driverManager.getDriverStatus().isDriving) {
                ActionNotification {
                    FirmwareUpdateActivity.startMe(it)
                }
            } else {
                DialogNotification {
                    AlertDialog.Builder(it)
                        .setTitle(R.string.dialog_title_alert)
                        .setMessage(R.string.dialog_message_firmware)
                        .setPositiveButton(R.string.dialog_ok) { dialog, _ -> dialog.dismiss() }
                        .setCancelable(false)
                        .create()
                }
            }

    private fun buildNotifications(updateAvailable: Boolean): List<Notification> {
        val result = ArrayList<Notification>()
        if (updateAvailable) {
            result.add(
                Notification.NotificationBuilder()
                    .setTitleResId(R.string.dialog_title_firmware_update_available)
                    .setMessageResId(R.string.dialog_message_firmware_update_available)
                    .setTimestamp(Clock.currentTimeMillis())
                    .setCategory(NotificationProducer({ buildNotification(this) }, false))
                    .build()
            )
        }
        return result
    }
}
