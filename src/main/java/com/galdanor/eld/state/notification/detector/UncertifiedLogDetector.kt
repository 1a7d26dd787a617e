/*
 * Watches the driver's status logs in the database and turns those left after filtering into zero
 * or one notification per emission. observeNotifications queries on the IO scheduler,
 * removeCertifiedLogs trims leading logs that pass the current-day-start check, and
 * buildNotifications picks a single-log or a multi-log notification. Each notification carries a
 * NotificationProducer that first runs a data sync on the main dispatcher and only then decides
 * what a tap does. Depending on the outcome, a tap opens one log, opens log selection, shows a
 * certify or error dialog, or does nothing.
 */
package com.galdanor.eld.state.notification.detector

import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import com.galdanor.eld.R
import com.galdanor.eld.state.EldState
import com.galdanor.eld.state.LogId
import com.galdanor.eld.state.batch
import com.galdanor.eld.state.endTime
import com.galdanor.eld.state.startTime
import com.galdanor.eld.state.timestamp
import com.galdanor.eld.state.datasync.DataSyncManager
import com.galdanor.eld.state.notification.ActionNotification
import com.galdanor.eld.state.notification.DialogNotification
import com.galdanor.eld.state.notification.Notification
import com.galdanor.eld.state.notification.NotificationProducer
import com.galdanor.eld.state.notification.SilentNotification
import com.galdanor.eld.ui.log.LogActivity
import com.galdanor.eld.ui.log.certify.select_logs.SelectLogsActivity
import com.galdanor.eld.ui.utils.DateRangeFormatter
import database.AppDatabase
import dialogs.ErrorDialogs
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.rx2.awaitFirst
import kotlinx.coroutines.withContext
import app.backpress.AppLogger
import lornedex.TimelineCalculator
import lornedex.TimelineSplitRules
import app.mapping.LogUtils
import app.eld.model.DriverInCompanyWithInfo
import app.eld.model.Log2
import java.util.concurrent.CancellationException

class UncertifiedLogDetector(
    private val dataStorage: AppDatabase,
    private val eldState: EldState,
    private val dataSyncManager: DataSyncManager,
    private val driver: DriverInCompanyWithInfo
) : NotificationDetector {
    companion object {
        private const val LOG_TAG = "UncertifiedLogDetector"
    }

    override fun observeNotifications(): Observable<List<Notification>> {
        // A missing company id is reported through the stream's error path instead of being thrown
        // to the caller.
        val companyId = driver.companyId ?: return Observable.error(IllegalArgumentException("Company id cannot be null"))
        // Every list the query emits goes through both maps, so the notification list is rebuilt
        // for each emission.
        return dataStorage
            .ecmDao()
            .listStatusesByDriver(driver.infoId, companyId)
            .subscribeOn(Schedulers.io())
            .map { logs: List<Log2> -> removeCertifiedLogs(logs) }
            .map { logs: List<Log2> -> buildNotifications(companyId, logs) }
    }

    private fun removeCertifiedLogs(logs: List<Log2>): List<Log2> {
        // This null check reads eldState.company, not driver.companyId, and yields no logs and
        // therefore no notification.
        if (logs.isEmpty() || eldState.company.id == null) {
            return emptyList<Log2>()
        }
        // Works on a copy so the iterator's removals leave the emitted list untouched. If the
        // checks give true, true, false, true, the first two logs are removed and the last two
        // stay.
        val result: MutableList<Log2> = ArrayList(logs)
        val i = result.iterator()
        // Only leading logs are dropped; removal stops at the first log that fails the check
        while (i.hasNext() && TimelineCalculator.isCurrentDayStart(i.next().timestamp, TimelineSplitRules(driver, eldState.company))) i.remove()
        return result
    }

    /**
     * An empty list gives no notifications, one log gives a notification for that log, and two or
     * more give a single summary notification.
     */
    private fun buildNotifications(companyId: Long, logs: List<Log2>): List<Notification> {
        val result: MutableList<Notification> = ArrayList()
        if (logs.isEmpty()) {
            return result
        }
        if (logs.size == 1) {
            val oldestLog = logs[0]
            result.add(
                Notification.NotificationBuilder()
                    .setTitleResId(R.string.notification_edited_log_title)
                    .setMessageSource { context: Context -> buildLogMessage(oldestLog, context) }
                    .setTimestamp(oldestLog.timestamp)
                    .setCategory(
                        NotificationProducer(
                            {
                                // The sync must finish before the action is returned. Any failure
                                // other than cancellation is logged and turned into an error
                                // dialog.
                                try {
                                    withContext(Dispatchers.Main) { dataSyncManager.syncForReason(driver, "uncertified log notification") }
                                    return@NotificationProducer ActionNotification { context: Context -> openLog(oldestLog, context) }
                                } catch (e: Throwable) {
                                    // Cancellation is rethrown so coroutine cancellation
                                    // propagates instead of being shown as an error dialog.
                                    if (e is CancellationException) throw e
                                    AppLogger.get().error(LOG_TAG, e)
                                    return@NotificationProducer DialogNotification { context: Context ->
                                        createErrorDialog(e, context)
                                    }
                                }
                            },
                            true
                        )
                    )
                    .build()
            )
            return result
        }
        // The summary notification takes its timestamp from the first log in the list.
        result.add(
            Notification.NotificationBuilder()
                .setTitleSource { context: Context -> buildCountMessage(logs, context) }
                .setMessageSource { context: Context -> buildRangeMessage(logs, context) }
                .setTimestamp(logs[0].timestamp)
                .setCategory(
                    NotificationProducer(
                        {
                            try {
                                withContext(Dispatchers.Main) {
                                    dataSyncManager.syncForReason(driver, "uncertified logs notification")
                                    // The logs are read again after the sync, and only the first
                                    // emission is awaited, so the decision uses post-sync data.
                                    val logs = dataStorage.ecmDao()
                                        .listStatusesByDriver(driver.infoId, companyId)
                                        .awaitFirst()
                                    val uncertifiedLogs = removeCertifiedLogs(logs!!)
                                    // If the trim leaves nothing, the tap produces a silent result
                                    // with no screen or dialog.
                                    return@withContext if (uncertifiedLogs.isEmpty()) {
                                        SilentNotification()
                                    } else {
                                        // The first log whose batch is null or matches the edit
                                        // time is enough to open log selection.
                                        for (log in uncertifiedLogs) {
                                            if (log.batch == null || LogUtils.matchesEditTime(driver.infoId, log.batch!!)) {
                                                return@withContext ActionNotification { context: Context -> openSelectLogs(context) }
                                            }
                                        }
                                        // This point is reached only when every remaining log has
                                        // a batch that fails matchesEditTime.
                                        DialogNotification { context: Context ->
                                            createCertifyDialog(
                                                context
                                            )
                                        }
                                    }
                                }
                            } catch (e: Throwable) {
                                if (e is CancellationException) throw e
                                AppLogger.get().error(LOG_TAG, e)
                                return@NotificationProducer DialogNotification { context: Context ->
                                    createErrorDialog(e, context)
                                }
                            }
                        },
                        true
                    )
                )
                .build()
        )
        return result
    }

    /**
     * Fills the message resource with the single log's start-to-end range.
     */
    private fun buildLogMessage(log: Log2, context: Context): CharSequence {
        return context.getString(
            R.string.notification_edited_log_message,
            DateRangeFormatter(context).formatDateTimeRange(log.startTime, log.endTime)
        )
    }

    private fun buildCountMessage(logs: List<Log2>, context: Context): CharSequence {
        // The title is formatted with the list size, so three logs pass 3 to the resource.
        return context.getString(R.string.notification_uncertified_edited_logs_title, logs.size)
    }

    /**
     * Takes the last and first list elements. For logs A, B, C the message shows C's start–end
     * range followed by A's start–end range.
     */
    private fun buildRangeMessage(logs: List<Log2>, context: Context): CharSequence {
        val startTime1 = logs[logs.size - 1].startTime
        val startTime2 = logs[0].startTime
        return context.getString(
            R.string.notification_uncertified_edited_logs_message,
            DateRangeFormatter(context).formatDateTimeRange(startTime1, logs[logs.size - 1].endTime),
            DateRangeFormatter(context).formatDateTimeRange(startTime2, logs[0].endTime)
        )
    }

    private fun openLog(log: Log2, context: Context) {
        LogActivity.start(context, LogId(log))
    }

    private fun openSelectLogs(context: Context) {
        SelectLogsActivity.startMe(context)
    }

    private fun createErrorDialog(throwable: Throwable, context: Context): AlertDialog {
        return ErrorDialogs.getErrorAlertDialog(context, throwable)
    }

    /**
     * Builds a cancelable dialog whose OK button only dismisses it.
     */
    private fun createCertifyDialog(context: Context): AlertDialog {
        return AlertDialog.Builder(context)
            .setCancelable(true)
            .setTitle(R.string.error)
            .setMessage(R.string.exception_certify_uncertified_logs)
            .setPositiveButton(R.string.ok) { dialog: DialogInterface, which: Int -> this.dismissDialog(dialog, which) }
            .create()
    }

    /**
     * The button index is ignored, and the dialog is dismissed whichever button fired.
     */
    private fun dismissDialog(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
