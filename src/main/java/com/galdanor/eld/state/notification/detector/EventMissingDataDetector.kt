/*
 * Watches the driver's status-change, special-status and OZ-change events for ones whose position
 * failed and which have no place text, and turns them into at most one notification per log those
 * events fall in. Timeline split rules feed a switchMap on changes to the current log start, which
 * in turn re-runs a pair of database queries; each switchMap drops the previous inner stream, so
 * only the latest rules and log start drive the results. The two query results are combined into
 * EventMissingData, and createNotifications maps that to notifications. Tapping a notification
 * requests a background sync and opens the log screen.
 */
package com.galdanor.eld.state.notification.detector

import com.galdanor.common.utils.skipExceptions
import com.galdanor.eld.R
import com.galdanor.eld.repository.EventLocationStatusCode
import com.galdanor.eld.repository.EventType
import com.galdanor.eld.state.EldState
import com.galdanor.eld.state.LogId
import com.galdanor.eld.state.datasync.DataSyncManager
import com.galdanor.eld.state.notification.Notification
import com.galdanor.eld.state.notification.SimpleNotificationProducer
import com.galdanor.eld.ui.log.LogActivity
import com.galdanor.eld.ui.utils.DateRangeFormatter
import database.AppDatabase
import app.eventmodel.EventForDisplay
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import lornedex.TimelineCalculator
import lornedex.TimelineSplitRules
import app.mapping.DateTimeUtils
import app.eld.model.DriverInCompanyWithInfo
import app.eld.model.Log2

class EventMissingDataDetector(
    private val dataStorage: AppDatabase,
    private val eldState: EldState,
    private val dataSyncManager: DataSyncManager,
    private val driver: DriverInCompanyWithInfo
) : NotificationDetector {

    override fun observeNotifications(): Observable<List<Notification>> {
        // With no company id, Observable.empty completes without emitting, so subscribers get no
        // list at all rather than an empty one.
        val eldEnabled = eldState.companyId ?: return Observable.empty()
        return TimelineCalculator.observeTimelineSplitRules(driver, dataStorage.driverDao(), eldState)
            .switchMap { splitRules -> eventDataFor(eldEnabled, splitRules) }
            .subscribeOn(Schedulers.io())
            .map { createNotifications(it) }
    }

    /**
     * The emitted log start value itself is ignored; it only triggers a fresh loadEventData so the
     * query window moves forward.
     */
    private fun eventDataFor(eldEnabled: Long, splitRules: TimelineSplitRules): Observable<EventMissingData> {
        return TimelineCalculator
            .observeCurrentLogStartMillis(splitRules)
            .switchMap { loadEventData(eldEnabled, splitRules) }
    }

    private fun loadEventData(eldEnabled: Long, splitRules: TimelineSplitRules): Observable<EventMissingData> {
        // Lower bound for the log query only; events are not limited by it, so events older than
        // it find no matching log and are skipped in createNotifications.
        val timeLineStart = TimelineCalculator.logStartAfterDays(splitRules, 14)
        // The query returns every event of the three types, and the missing-data filter runs in
        // memory on each database emission.
        val eventsObservable = dataStorage.eventDao().observeEventTypesList(
            driver.infoId,
            eldEnabled,
            0L,
            EventType.CHANGE_STATUS,
            EventType.SPECIAL_STATUS,
            EventType.OZ_CHANGED).map { events -> events.filter { isMissingData(it) } }
        val logsObservable = dataStorage.ecmDao().observeStatusesByTrip(driver.infoId, eldEnabled, timeLineStart)
        // combineLatest emits only after both sources have emitted once, and then again on every
        // new list from either source.
        return Observable.combineLatest(eventsObservable, logsObservable, BiFunction { events: List<EventForDisplay>, logs: List<Log2> ->
            EventMissingData(splitRules, events, logs)
        })
    }

    private fun createNotifications(data: EventMissingData): List<Notification> {
        val events = data.events
        val logs = data.logs
        if (events.isEmpty() || logs.isEmpty()) return emptyList()
        // Deduplicates by log, so three faulty events in the same log yield one notification,
        // timestamped with the first such event in list order.
        val notifiedLogs = arrayListOf<Long>()
        val result = arrayListOf<Notification>()
        for (event in events) {
            val logId = DateTimeUtils.getLogIdForEvent(event.type, event.certifiedLogId, event.dateTime, data.timelineSplitRules)
            // Events whose computed log id matches no loaded log are dropped.
            val log = logs.firstOrNull { it.id == logId } ?: continue
            if (notifiedLogs.contains(logId)) continue

            notifiedLogs.add(logId)
            val logId2 = LogId(log)
            result.add(
                LogNotification.LogNotificationBuilder()
                    .setLogId(logId2)
                    .setTitleResId(R.string.event_missing_notification_title)
                    .setMessageSource { context ->
                        context.getString(R.string.event_missing_notification_message,
                            DateRangeFormatter(context).formatDateTimeRange(logId2.segmentStart, logId2.ownerId))
                    }
                    .setTimestamp(event.dateTime)
                    .setCategory(SimpleNotificationProducer { scope, context ->
                        scope.launch {
                            // The sync runs on the IO dispatcher inside the launched coroutine,
                            // and skipExceptions wraps the sync request itself.
                            withContext(Dispatchers.IO) {
                                skipExceptions {
                                    dataSyncManager.requestSync(driver, "event with missing data notification")
                                }
                            }
                        }
                        // Runs right away, without waiting for the sync, because launch returns
                        // immediately.
                        LogActivity.start(context, logId2)
                    })
                    .build()
            )
        }
        return result
    }

    /** An event whose position could not be taken and for which no place was entered yet. */
    private fun isMissingData(event: EventForDisplay): Boolean =
        event.latitudeLongitudeStatus == EventLocationStatusCode.ERROR && event.locationDescription.isNullOrBlank()

    /**
     * Carries the split rules that chose the query window, so log ids are computed with those same
     * rules.
     */
    private data class EventMissingData(
        val timelineSplitRules: TimelineSplitRules,
        val events: List<EventForDisplay>,
        val logs: List<Log2>
    )
}
