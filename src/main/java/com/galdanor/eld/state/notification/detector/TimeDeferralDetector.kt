/*
 * Watches one driver's off-duty deferrals: when the previous log holds an OFF_DUTY_DEFERRAL event
 * of code 1 and the current log has none of code 2, it builds a notification whose dialog records
 * that code 2 event. observeNotifications does this only while the operating zone is CANADA_SOUTH,
 * and it rechecks whenever the working-day data or the driver's deferral events change.
 * createNotification builds the notification text, and its dialog writes the new event through
 * EventWriter inside the coroutine scope it is given. A company id must be set in eldState before
 * observing.
 */
package com.galdanor.eld.state.notification.detector

import androidx.appcompat.app.AlertDialog
import com.galdanor.eld.R
import app.eld.model.DriverInCompanyWithInfo
import app.eld.model.Event2
import com.galdanor.eld.repository.EventOrigin
import com.galdanor.eld.repository.EventType
import com.galdanor.eld.repository.OperatingZone
import com.galdanor.eld.state.EldState
import com.galdanor.eld.state.datasync.EventWriter
import com.galdanor.eld.state.notification.Notification
import com.galdanor.eld.state.notification.SimpleNotificationProducer
import database.AppDatabase
import kotlinx.coroutines.launch
import io.reactivex.Observable
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.rx2.asFlow
import kotlinx.coroutines.rx2.asObservable
import kotlinx.coroutines.rx2.await
import lornedex.TimelineCalculator
import mapper.EventBuilderManager
import logging.Logger
import time.Clock
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit

class TimeDeferralDetector(
    internal val dataStorage: AppDatabase,
    internal val eldState: EldState,
    internal val driver: DriverInCompanyWithInfo,
    internal val eventBuilderManager: EventBuilderManager
) : NotificationDetector {
    /**
     * The company id is read once, when this is called, so a later change in eldState does not
     * reach a stream that is already running.
     */
    override fun observeNotifications(): Observable<List<Notification>> {
        val companyIdOpt = eldState.companyId
        if (companyIdOpt != null) {
            val companyIdValue: Long = companyIdOpt
            // flatMapLatest cancels the previous inner flow on each zone change, so leaving
            // CANADA_SOUTH stops the deferral checks and the stream switches to an empty list.
            return eldState.getOperatingZoneSubject().asFlow().flatMapLatest { operatingZone ->
                if (operatingZone == OperatingZone.CANADA_SOUTH) {
                    TimeDeferralDetectorDetectLambdaInlinedMapClosure5x2(
                        (combine(
                            TimelineCalculator.observeWorkingDayData(driver, dataStorage.driverDao(), eldState).asFlow(),
                            dataStorage.eventDao().observeEventsByDriver(driver.infoId, companyIdValue).map { list -> list.filter { it.type == EventType.OFF_DUTY_DEFERRAL } }
                        ) { workingDayData: TimelineCalculator.CurrentWorkingDayData, events: List<Event2> ->
                            Pair(workingDayData, events)
                        })
                            .map { (workingDayData, events) ->
                                val splitRules = workingDayData.timelineSplitRules
                                // Both log intervals come from the working-day start and the split
                                // rules. The find calls treat them as half-open, so an event
                                // stamped exactly at an interval's end falls into the next log.
                                val currentLog = TimelineCalculator.computeLogInterval(workingDayData.start, splitRules)
                                val prevLog = TimelineCalculator.previousLogInterval(workingDayData.start, splitRules)
                                val currentLogBegin = currentLog.start
                                val currentLogEnd = currentLog.end

                                // event of kind 2 inside the current log
                                val currentOffEvent = events.find { event ->
                                    event.datetime >= currentLogBegin && event.datetime < currentLogEnd && event.code == 2
                                }

                                val prevLogBegin = prevLog.start
                                val prevLogEnd = prevLog.end

                                // event of kind 1 inside the previous log
                                val prevOffEvent = events.find { event ->
                                    event.datetime >= prevLogBegin && event.datetime < prevLogEnd && event.code == 1
                                }

                                // A notification appears only while a code 1 deferral in the
                                // previous log has no code 2 follow-up in the current one. Once
                                // the dialog writes that code 2 event, the event stream emits
                                // again and this branch yields null.
                                if (prevOffEvent == null || currentOffEvent != null) {
                                    null
                                } else {
                                    // A deferral event with no deferred time becomes 0L, which
                                    // shows as 0 hours 0 minutes.
                                    val editId = prevOffEvent.offDutyTimeDeferred ?: 0L
                                    createNotification(editId, prevOffEvent.datetime, prevOffEvent.offDutyTimeDeferred ?: 0L)
                                }
                            }
                    )
                } else {
                    flowOf(emptyList<Notification>())
                }
            }.asObservable()
        }
        // Reached only when the company id is null. Subscribers get an error instead of a
        // notification stream.
        return Observable.error(IllegalArgumentException("Company id cannot be null"))
    }

    /**
     * timeInMills is split into whole hours plus leftover minutes. For example, 9,000,000 ms gives
     * hours = 2, and the remaining 1,800,000 ms gives minutes = 30. Those two values feed both the
     * notification message and the dialog.
     */
    internal suspend fun createNotification(timeInMills: Long, prevOffTimestampInMills: Long, offDuration: Long): Notification {
        val unit = TimeUnit.MILLISECONDS
        val hours = unit.toHours(timeInMills)
        val minutes = unit.toMinutes(timeInMills - TimeUnit.HOURS.toMillis(hours))
        return Notification.Builder()
            .setTitleResId(R.string.title_time_deferral)
            .setMessageSource { context ->
                context.getString(
                    R.string.msg_time_deferral,
                    context.getString(R.string.time_ellapsed_format, hours, minutes),
                    Clock.formatInterval(Clock.dateFormat(context.getString(R.string.time_format)), prevOffTimestampInMills, offDuration)
                )
            }
            .setTimestamp(Clock.now())
            .setCategory(SimpleNotificationProducer { scope, context ->
                // current limit and the limit extended by 8 hours
                val message = context.getString(
                    2132018524,
                    context.getString(2132018046, hours, minutes),
                    context.getString(2132018046, hours + 8, minutes)
                )
                // Because the dialog is not cancelable, only the positive button closes it, and it
                // closes only after a write attempt.
                AlertDialog.Builder(context)
                    .setTitle(2132018525)
                    .setMessage(message)
                    .setPositiveButton(2132017361) { dialog, _ ->
                        scope.launch {
                            // This flag tells the finally block whether to reopen the dialog,
                            // because the catch block cannot do that before the dismiss runs.
                            var writeFailed = false
                            try {
                                // The new event carries code 2 and driver origin, together with
                                // the same deferred time that was read from the previous log's
                                // code 1 event.
                                val event = eventBuilderManager
                                    .newEvent(EventType.OFF_DUTY_DEFERRAL, 2, EventOrigin.DRIVER, driver)
                                    .setOffDutyTimeDeferred(timeInMills)
                                    .build()
                                // await suspends until the write completes, so a failed write
                                // lands in the catch block below instead of being lost.
                                EventWriter.writeEvent(dataStorage, eldState, eventBuilderManager, event).await()
                            } catch (e: Throwable) {
                                // Rethrowing cancellation keeps structured concurrency intact;
                                // every other failure is logged and the dialog is shown again so
                                // the driver can retry.
                                if (e is CancellationException) {
                                    throw e
                                }
                                Logger.error(e)
                                writeFailed = true
                            } finally {
                                // The dialog closes after the write; when the write did not
                                // succeed it is shown again, because nothing was recorded.
                                dialog.dismiss()
                                if (writeFailed) {
                                    (dialog as AlertDialog).show()
                                }
                            }
                        }
                    }
                    .setCancelable(false)
                    .show()
                // The producer lambda returns Unit explicitly, because the last expression, the
                // show() call, returns the dialog.
                Unit
            })
            .build()
    }
}
