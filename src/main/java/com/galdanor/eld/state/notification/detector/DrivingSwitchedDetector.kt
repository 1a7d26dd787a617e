/*
 * Turns stored notification rows for one driver and company into "driving switched" notifications,
 * with each message showing the row's time in the company's terminal time zone.
 * observeNotifications streams the rows on the IO scheduler and maps each emitted list through
 * buildNotifications. Tapping a notification runs openLogFromNotification in the caller's
 * coroutine scope. It looks up the matching status record and opens the log screen if one is
 * found, or shows a blocking alert if not. The row is deleted once the log opens, after a failed
 * lookup, or when the alert is confirmed.
 */
package com.galdanor.eld.state.notification.detector

import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import com.galdanor.eld.R
import app.eld.model.DriverInCompanyWithInfo
import database.AppDatabase
import com.galdanor.eld.state.EldState
import com.galdanor.eld.state.LogId
import com.galdanor.eld.state.notification.Notification
import com.galdanor.eld.state.notification.SimpleNotificationProducer
import notification.entity.NotificationEntity
import com.galdanor.eld.ui.log.LogActivity
import time.Clock
import logging.Logger
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import java.util.Locale
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.threeten.bp.format.DateTimeFormatter

class DrivingSwitchedDetector(
    private val dataStorage: AppDatabase,
    private val eldState: EldState,
    private val driver: DriverInCompanyWithInfo
) : NotificationDetector {

    override fun observeNotifications(): Observable<List<Notification>> {
        // A null company id fails the stream with an error before any database query is made.
        val companyId = driver.companyId ?: return Observable.error(IllegalArgumentException("Company id cannot be null"))
        return dataStorage.notificationDao().listNotifications(driver.infoId, companyId)
            .subscribeOn(Schedulers.io())
            .map { buildNotifications(it) }
    }

    private fun buildNotifications(entityList: List<NotificationEntity>): MutableList<Notification> {
        // Builds one notification per entity, in list order, so an empty list gives an empty
        // result. The message and the tap action capture the entity and are resolved later with
        // the caller's context.
        val result = ArrayList<Notification>(entityList.size)
        entityList.forEach { entity ->
            val notification = Notification.NotificationBuilder()
                .setTitleResId(R.string.notification_title_driving_switched)
                .setMessageSource { context -> buildMessage(entity, context) }
                .setTimestamp(entity.dateTime)
                .setCategory(SimpleNotificationProducer { scope, context ->
                    openLogFromNotification(entity, scope, context)
                })
                .build()
            result.add(notification)
        }
        return result
    }

    private fun buildMessage(entity: NotificationEntity, context: Context): CharSequence {
        // The date pattern comes from a resource and is formatted with Locale.US, so the text does
        // not follow the device locale.
        val time = Clock.format(DateTimeFormatter.ofPattern(context.getString(R.string.log_share_date_format), Locale.US), entity.dateTime, eldState.company.terminalTimeZoneId);
        return context.getString(R.string.notification_driving_switched_message, time)
    }

    private fun openLogFromNotification(
        entity: NotificationEntity,
        scope: CoroutineScope,
        context: Context
    ) {
        scope.launch {
            try {
                // The lookup runs on the IO dispatcher, and the code after it resumes in the
                // scope's own context, where the dialog and activity are started.
                val log = withContext(Dispatchers.IO) {
                    dataStorage.ecmDao()
                        .findStatusRecord(entity.driverId, entity.companyId, entity.logId)
                }
                if (log == null) {
                    showNoLogAlert(scope, context, entity)
                } else {
                    // The row is deleted before the log screen starts, so the notification is gone
                    // once it has been opened.
                    saveEntity(entity)
                    LogActivity.start(context, LogId(log))
                }
            } catch (e: Throwable) {
                // Cancellation is rethrown so the coroutine can finish cancelling. Any other error
                // is logged and the row is still deleted, so a failing lookup does not leave the
                // notification behind.
                if (e is CancellationException) {
                    throw e
                } else {
                    Logger.error(e)
                    saveEntity(entity)
                }
            }
        }
    }

    private fun showNoLogAlert(
        scope: CoroutineScope,
        context: Context,
        entity: NotificationEntity
    ) {
        AlertDialog.Builder(context)
            .setTitle(R.string.dialog_events_no_log_title)
            .setMessage(R.string.dialog_events_no_log_message)
            .setPositiveButton(R.string.ok) { di, _ -> onNoLogAlertConfirmed(scope, entity, di) }
            .setCancelable(false)
            .show()
    }

    private fun onNoLogAlertConfirmed(
        scope: CoroutineScope,
        entity: NotificationEntity,
        di: DialogInterface
    ) {
        // Deletion runs in a new coroutine, so the dialog is dismissed without waiting for it to
        // finish.
        scope.launch {
            saveEntity(entity)
        }
        di.dismiss()
    }

    /**
     * Removes the notification row through the notification DAO and is reached from every handled
     * outcome of a tap.
     */
    private suspend fun saveEntity(entity: NotificationEntity) {
        dataStorage.notificationDao().deleteNotification(entity)
    }
}
