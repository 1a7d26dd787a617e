/*
 * Turns stored log statuses into one "suggested edit" notification per edit suggestion, keeping
 * the list current as the database changes. observeNotifications watches the driver's statuses for
 * the current company, groups the logs by their attached suggestion, and builds one notification
 * for each group. Each notification's message text is built later from a Context, and its tapped
 * action comes from createOpenEditSuggestionNotification.
 */
package com.galdanor.eld.state.notification.detector

import io.reactivex.schedulers.Schedulers
import android.app.Activity
import android.content.Context
import com.galdanor.eld.R
import com.galdanor.eld.state.EldState
import com.galdanor.eld.state.datasync.DataSyncManager
import com.galdanor.eld.state.notification.ActionNotification
import com.galdanor.eld.state.notification.DialogNotification
import com.galdanor.eld.state.notification.Notification
import com.galdanor.eld.state.notification.NotificationProducer
import com.galdanor.eld.ui.edit_suggestion.EditSuggestionActivity
import com.galdanor.eld.ui.utils.DateRangeFormatter as LogFormatter
import database.AppDatabase
import dialogs.ErrorDialogs
import kotlinx.coroutines.Dispatchers
import java.util.concurrent.CancellationException
import io.reactivex.Observable
import kotlinx.coroutines.withContext
import app.backpress.AppLogger
import app.mapping.LogUtils
import app.eld.model.DriverEldBatch
import app.eld.model.DriverInCompanyWithInfo
import app.eld.model.Log2
import com.galdanor.eld.state.isPending
import com.galdanor.eld.state.timestamp
import com.galdanor.eld.state.notification.NotificationText

class EditSuggestionDetector(
    private val dataStorage: AppDatabase,
    private val eldState: EldState,
    private val dataSyncManager: DataSyncManager,
    private val driver: DriverInCompanyWithInfo
) : NotificationDetector {

    companion object {
        /**
         * Wraps the tap action in a NotificationProducer. When the producer runs, it reloads the
         * suggestion on the IO dispatcher. If the suggestion is found, the action opens
         * EditSuggestionActivity. Any failure other than cancellation is logged and becomes an
         * error dialog instead.
         */
        fun createOpenEditSuggestionNotification(
            dataSyncManager: DataSyncManager,
            eldState: EldState,
            editSuggestion: DriverEldBatch,
            driver: DriverInCompanyWithInfo,
            actionTaken: Boolean,
            logCertificationStatus: Boolean
        ): NotificationProducer {
            return NotificationProducer({
                try {
                    withContext(Dispatchers.IO) {
                        val suggestion = dataSyncManager.findEditSuggestion(
                            editSuggestion.id,
                            driver,
                            eldState.company
                        )

                        // When the suggestion is missing, the abort is reported here. The returned
                        // action then opens nothing, because it checks the same null.
                        if (suggestion == null) {
                            dataSyncManager.abortWith("edit suggestion was removed")
                        }

                        return@withContext ActionNotification { context ->
                            if (suggestion != null) {
                                // startForResult is used only when the context is an Activity and
                                // logCertificationStatus is true. Every other case falls back to a
                                // plain start with no result.
                                if (context is Activity && logCertificationStatus) {
                                    EditSuggestionActivity.startForResult(
                                        context,
                                        suggestion.id,
                                        actionTaken,
                                        10005
                                    )
                                } else {
                                    EditSuggestionActivity.start(context, suggestion.id, actionTaken)
                                }
                            }
                        }
                    }
                } catch (e: Throwable) {
                    // Cancellation is rethrown so coroutine cancellation still propagates.
                    // Otherwise the catch-all below would turn it into an error dialog.
                    if (e is CancellationException) {
                        throw e
                    }
                    AppLogger.get().error("EditSuggestionDetector", e)
                    DialogNotification { context -> ErrorDialogs.getErrorAlertDialog(context, e) }
                }
            }, true)
        }
    }

    override fun observeNotifications(): Observable<List<Notification>> {
        // Without a company id the stream fails at once, before any query is made.
        val companyId: Long = eldState.company.id
            ?: return Observable.error(IllegalArgumentException("Company id cannot be null"))
        // Each emitted status list is regrouped and rebuilt in full. Every emission therefore
        // replaces the whole notification list.
        return dataStorage.ecmDao().observeStatuses(driver.infoId, companyId)
            .subscribeOn(Schedulers.io())
            .map { logs: List<Log2> -> groupLogsBySuggestion(logs) }
            .map { data: Map<DriverEldBatch, List<Log2>> -> buildNotifications(data) }
    }

    /**
     * Logs with no editSuggestion are skipped. Every group is created together with its first log,
     * so no list in the result is empty.
     */
    private fun groupLogsBySuggestion(logs: List<Log2>): Map<DriverEldBatch, List<Log2>> {
        val data = HashMap<DriverEldBatch, MutableList<Log2>>()
        for (log in logs) {
            val suggestion = log.editSuggestion ?: continue
            data.getOrPut(suggestion) { arrayListOf() }.add(log)
        }
        return data
    }

    private fun buildNotifications(data: Map<DriverEldBatch, List<Log2>>): List<Notification> {
        val notifications = ArrayList<Notification>()
        // Notifications are added in HashMap iteration order, which does not follow the
        // suggestions' timestamps.
        for ((editSuggestion, logs) in data) {
            val isOwnEdit = LogUtils.matchesEditTime(driver.infoId, editSuggestion)
            // A single pending log in the group is enough to set requiresCertification. That value
            // is passed as logCertificationStatus.
            val requiresCertification = logs.any { it.isPending() }
            // One log gives a point in time, its timestamp paired with null. For example, three
            // logs give the range from LogUtils.findTimeRange instead. The null end later selects
            // the single-time format.
            val editTime: Pair<Long, Long?> = if (logs.size == 1) {
                logs[0].timestamp to null
            } else {
                LogUtils.findTimeRange(logs, true)
            }
            // isOwnEdit picks the message. It also becomes actionTaken when the activity is
            // opened.
            val message = if (isOwnEdit) {
                NotificationText { context -> buildOwnLogMessage(editTime.first, editTime.second, logs, context) }
            } else {
                NotificationText { context ->
                    buildOtherDriverMessage(
                        editTime.first,
                        editTime.second,
                        logs,
                        editSuggestion,
                        context
                    )
                }
            }
            val notification = Notification.NotificationBuilder()
                .setTitleResId(R.string.LOG_SUGGESTED_EDIT_TITLE)
                .setMessageSource(message)
                .setTimestamp(editSuggestion.creationDateTime)
                .setCategory(
                    createOpenEditSuggestionNotification(
                        dataSyncManager,
                        eldState,
                        editSuggestion,
                        driver,
                        isOwnEdit,
                        requiresCertification
                    )
                )
                .build()
            notifications.add(notification)
        }
        return notifications
    }

    private fun buildOwnLogMessage(
        startTime: Long,
        endTime: Long?,
        logs: List<Log2>,
        context: Context
    ): CharSequence {
        // logs[0] is safe because groups are never empty. The first log's terminalTimeZoneId is
        // used for the whole range.
        val timeRange = formatEditTime(context, startTime, endTime, logs[0].terminalTimeZoneId)
        return context.getString(
            R.string.LOG_OWN_EDIT_REQUEST_FMT,
            timeRange
        )
    }

    private fun buildOtherDriverMessage(
        startTime: Long,
        endTime: Long?,
        logs: List<Log2>,
        editSuggestion: DriverEldBatch,
        context: Context
    ): CharSequence {
        // Same as the own-edit message, but it also names the suggestion's creatorName before the
        // formatted time.
        val timeRange = formatEditTime(context, startTime, endTime, logs[0].terminalTimeZoneId)
        return context.getString(
            R.string.LOG_OTHER_DRIVER_EDIT_REQUEST_FMT,
            editSuggestion.creatorName,
            timeRange
        )
    }

    private fun formatEditTime(context: Context, startTime: Long, endTime: Long?, editTime: Long): String {
        val formatter = LogFormatter(context)
        // A non-null endTime is formatted as a time range. A null endTime, from a single-log
        // group, goes to formatDateTimeRange with the start time only.
        return if (endTime != null)
            formatter.formatTimeRange(startTime, endTime, editTime)
        else
            formatter.formatDateTimeRange(startTime, editTime)
    }
}
