package com.galdanor.eld.state.notification.detector

import androidx.appcompat.app.AlertDialog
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
import h6.launch
import k5.Observable
import kotlinx.coroutines.flow.e_2
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.rx2.asFlow
import kotlinx.coroutines.rx2.asObservable
import lornedex.TimelineCalculator
import mapper.EventBuilderManager
import R0.Logger
import u3.Clock
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit

class TimeDeferralDetector(
    internal val dataStorage: AppDatabase,
    internal val eldState: EldState,
    internal val driver: DriverInCompanyWithInfo,
    internal val eventBuilderManager: EventBuilderManager
) : NotificationDetector {
    override fun observeNotifications(): Observable<List<Notification>> {
        val companyIdOpt = eldState.company.value
        if (companyIdOpt != null) {
            val companyIdValue: Long = companyIdOpt
            // flatMapLatest drops the previous zone's stream, so leaving CANADA_SOUTH stops the
            // log checks and emits an empty list.
            return eldState.getOperatingZoneSubject().asFlow().flatMapLatest { operatingZone ->
                if (operatingZone == OperatingZone.CANADA_SOUTH) {
                    TimeDeferralDetectorDetectLambdaInlinedMapClosure5x2(
                        e_2.m(e_2.h(
                            TimelineCalculator.observeWorkingDayData(driver, dataStorage.eventDao(), eldState).asFlow(),
                            dataStorage.userDao().observeEvents(driver.infoId, companyIdValue)
                        ) { workingDayData: TimelineCalculator.WorkingDayData, events: List<Event2> ->
                            Pair(workingDayData, events)
                        })
                            .map { (workingDayData, events) ->
                                val splitRules = workingDayData.timelineSplitRules
                                // Both log intervals are computed from the working day start and
                                // split rules, so they move whenever the working day data changes.
                                val currentLog = TimelineCalculator.computeLogInterval(workingDayData.start, splitRules)
                                val prevLog = TimelineCalculator.previousLogInterval(workingDayData.start, splitRules)
                                val currentLogBegin = currentLog.start
                                val currentLogEnd = currentLog.end

                                // event of kind 2 inside the current log
                                val currentOffEvent = events.find { event ->
                                    event.timestamp >= currentLogBegin && event.timestamp < currentLogEnd && event.sequenceNumber == 2
                                }

                                // Intervals are half-open, start inclusive and end exclusive, so
                                // an event exactly at a boundary belongs to the later log.
                                val prevLogBegin = prevLog.start
                                val prevLogEnd = prevLog.end

                                // event of kind 1 inside the previous log
                                val prevOffEvent = events.find { event ->
                                    event.timestamp >= prevLogBegin && event.timestamp < prevLogEnd && event.sequenceNumber == 1
                                }

                                // No notification unless the previous log holds a kind-1 event and
                                // the current log still has no kind-2 event; once a kind-2 event
                                // appears in the current log, the emitted value turns back to
                                // null.
                                if (prevOffEvent == null || currentOffEvent != null) {
                                    null
                                } else {
                                    // With no lastEditId, 0 is passed on as timeInMills, so the
                                    // message shows 0 hours and 0 minutes.
                                    val editId = prevOffEvent.lastEditId ?: 0L
                                    createNotification(editId, prevOffEvent.timestamp, prevOffEvent.durationSeconds)
                                }
                            }
                    )
                } else {
                    flowOf(emptyList<Notification>())
                }
            }.asObservable()
        }
        // Reached only when no company is set; the company value is read once, so setting it later
        // does not restart this stream.
        return Observable.error(IllegalArgumentException("Company id cannot be null"))
    }

    internal suspend fun createNotification(timeInMills: Long, prevOffTimestampInMills: Long, offDuration: Long): Notification {
        val unit = TimeUnit.MILLISECONDS
        val hours = unit.toHours(timeInMills)
        // Minutes are the remainder after whole hours, e.g. 9,000,000 ms gives 2 hours and 30
        // minutes.
        val minutes = unit.toMinutes(timeInMills - TimeUnit.HOURS.toMillis(hours))
        return Notification.Builder()
            .setTitleResId(base.R.string.title_time_deferral)
            .setMessageSource { context ->
                context.getString(
                    R.string.msg_time_deferral,
                    context.getString(base.R.string.time_ellapsed_format, hours, minutes),
                    Clock.formatInterval(Clock.dateFormat(context.getString(base.R.string.time_format)), prevOffTimestampInMills, offDuration)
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
                AlertDialog.Builder(context)
                    .q(2132018525)
                    .i(message)
                    .n(2132017361) { dialog, _ ->
                        scope.launch {
                            // The write runs in the producer's scope, so a cancelled scope must
                            // not be logged as a failure.
                            try {
                                val event = eventBuilderManager
                                    .newEvent(EventType.OFF_DUTY_DEFERRAL, 2, EventOrigin.DRIVER, driver)
                                    .setTime(timeInMills)
                                    .build()
                                // The deferral event carries timeInMills as its time, the same
                                // value shown as the current limit in the message.
                                EventWriter.writeEvent(dataStorage, eldState, eventBuilderManager, event)
                            } catch (e: Throwable) {
                                // Rethrowing cancellation keeps structured concurrency intact;
                                // every other failure is only logged, and the driver sees no
                                // error.
                                if (e is CancellationException) {
                                    throw e
                                }
                                Logger.error(e)
                            } finally {
                                // The dialog closes whether or not the write succeeded, because it
                                // cannot be cancelled any other way.
                                dialog.dismiss()
                            }
                        }
                    }
                    .d(false)
                    .t()
                // The producer lambda must return Unit, so the result of showing the dialog is
                // discarded.
                Unit
            })
            .build()
    }
}
