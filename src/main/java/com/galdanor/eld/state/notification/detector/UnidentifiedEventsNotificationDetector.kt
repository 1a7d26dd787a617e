/*
 * Raises a single notification while driving status-change events recorded by this app exist for
 * the current company since the start of the log day. The company id and the day-start offset are
 * combined into a LogInfoData key. Each new key restarts a database observation on the IO
 * scheduler, and the filtered event list is turned into zero or one notification. Tapping the
 * notification opens the unidentified-events screen.
 */
package com.galdanor.eld.state.notification.detector

import android.content.Context
import com.galdanor.common.utils.OptionalValue
import com.galdanor.eld.R
import com.galdanor.eld.repository.EventType
import com.galdanor.eld.state.EldState
import com.galdanor.eld.state.notification.Notification
import com.galdanor.eld.state.notification.SimpleNotificationProducer
import com.galdanor.eld.ui.unidentifiedevents.UnidentifiedEventsActivity
import database.AppDatabase
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.rx2.asObservable
import logs.LogInfoData
import lornedex.TimelineCalculator
import app.eld.model.DriverInCompanyWithInfo
import time.Clock

internal class UnidentifiedEventsNotificationDetector(
    private val dataStorage: AppDatabase,
    private val eldState: EldState,
    private val driver: DriverInCompanyWithInfo
) : NotificationDetector {
    override fun observeNotifications(): Observable<List<Notification>> {
        val companyIdOptional = eldState.observeCompanyIdValues()
        val dayStartOffset = TimelineCalculator.observeDayStartOffset(driver, dataStorage.driverDao(), eldState, 14)
        // combineLatest emits only after both sources have emitted once, then again on every
        // change of either. switchMap drops the query for the old key, so only the latest company
        // and day start are observed.
        return Observable.combineLatest(companyIdOptional, dayStartOffset, BiFunction<OptionalValue<*>, Long, LogInfoData> { optionalCompanyId: OptionalValue<*>, timeKey: Long ->
            toCompanyTimeKey(optionalCompanyId, timeKey)
        })
            .observeOn(Schedulers.io())
            .switchMap { companyTimeKey: LogInfoData -> queryChangeStatusEvents(companyTimeKey) }
            .map { events: List<*> -> buildNotifications(events) }
    }

    private fun toCompanyTimeKey(optionalCompanyId: OptionalValue<*>, timeKey: Long): LogInfoData {
        // The stored value must be a Long or absent; any other type throws ClassCastException
        // here.
        return LogInfoData((optionalCompanyId.getValue() as Long?), timeKey)
    }

    /**
     * A missing company id is queried as 0L. The filter runs on each list the DAO emits, so the
     * result follows the current table contents.
     */
    private fun queryChangeStatusEvents(companyTimeKey: LogInfoData): Observable<out List<*>> {
        // Only this app's driving (CHANGE_STATUS, code 3) events without a driver, recorded for the
        // company since the day start, again whenever events are stored (the sync brings them after the sign-in).
        return dataStorage.eventDao().observeEventsByTrip(companyTimeKey.companyId ?: 0L, companyTimeKey.timeKey)
            .map { events -> events.filter { it.type == EventType.CHANGE_STATUS && it.code == 3 && it.sourceAppId == eldState.getApplicationId() } }
            .asObservable()
    }

    private fun buildNotifications(events: List<*>): List<Notification> {
        // No matching events means no notification, which clears any earlier one from this
        // detector's output.
        if (events.isEmpty()) return emptyList<Notification>()

        val simpleNotificationBuilder = SimpleNotification.SimpleNotificationBuilder()
        simpleNotificationBuilder
            .setTitleResId(R.string.unidentified_events_title)
            .setMessageSource { context: Context -> buildUnidentifiedEventsText(events, context) }
            .setTimestamp(Clock.now())
            .setCategory(SimpleNotificationProducer { _: CoroutineScope, context: Context -> openUnidentifiedEvents(context) })

        val notification: Notification = simpleNotificationBuilder.build()

        return listOf(notification)
    }

    private fun buildUnidentifiedEventsText(events: List<*>, context: Context): CharSequence {
        // Example: 5 events select the plural form for 5 and pass 5 as the format argument.
        return context.getResources().getQuantityString(R.plurals.unidentified_events_message, events.size, events.size)
    }

    private fun openUnidentifiedEvents(context: Context) {
        UnidentifiedEventsActivity.start(context)
    }
}
