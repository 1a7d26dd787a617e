/*
 * Decides whether a driver needs a deferral-none event. It gathers off-duty deferral events for a
 * fourteen-day window. If the window holds none, it falls back to the day of the most recent
 * earlier deferral. The events are sorted latest day first with TimelineEventComparator, and the
 * first one is checked. A nonzero code leads to true only when the recent log intervals hold no
 * deferral start (code 1) or end (code 2) record.
 */
package com.galdanor.eld.businesslogic.event

import com.galdanor.eld.repository.EventType
import database.AppDatabase
import lornedex.TimelineCalculator
import lornedex.TimelineSplitRules
import app.eld.model.DriverInCompanyWithInfo
import java.util.Collections

public object DeferralEventCreatorHelper {
    suspend fun isDeferralNoneEventRequired(
        appDatabase: AppDatabase,
        driverInCompany: DriverInCompanyWithInfo,
        companyId: Long,
        timelineSplitRules: TimelineSplitRules,
        currentMillis: Long,
    ): Boolean {
        val driverId = driverInCompany.infoId
        val rules = timelineSplitRules.getParentRules()
        val currentStamp = TimelineCalculator.computeLogInterval(currentMillis, rules)
        val logsBorders = TimelineCalculator.previousLogInterval(currentMillis, rules)
        // The window starts 14 days back under the parent rules and runs to the end of the current
        // log interval.
        val dayStartMillis = TimelineCalculator.dayStartOffsetFromNow(rules, 14)
        val currentEvents = appDatabase.eventDao().findEvents(
            driverId, companyId, EventType.OFF_DUTY_DEFERRAL.code, dayStartMillis, currentStamp.end
        )
        // With no recent deferral events, the latest ones are looked up from older records
        var events = currentEvents
        if (!currentEvents.isNotEmpty()) {
            val prevLog = appDatabase.eventDao().findEventByType(driverId, companyId, dayStartMillis, EventType.OFF_DUTY_DEFERRAL)
            val prevDeferralEventUuid = prevLog?.uuid
            // Without a deferral event before the window, only deferral events since the window
            // start are considered.
            events = if (prevDeferralEventUuid == null) {
                appDatabase.eventDao().findEvents(
                    driverId, companyId, EventType.OFF_DUTY_DEFERRAL.code, dayStartMillis, currentStamp.end
                )
            } else {
                // The earlier deferral is reloaded by its uuid; if it is gone, events stays null
                // and the method returns false.
                val deferralEvent = appDatabase.eventDao().findEventByKey(prevDeferralEventUuid)
                if (deferralEvent == null) {
                    null
                } else {
                    val deferralDayStartMillis =
                        TimelineCalculator.dayStartMillisFor(deferralEvent.datetime, rules)
                    val deferralDayBorder =
                        TimelineCalculator.computeDayStartAndEnd(deferralDayStartMillis, rules)
                    // Covers from the start of that deferral's day up to the window start, so only
                    // older records are searched.
                    appDatabase.eventDao().findEvents(
                        driverId, companyId, EventType.OFF_DUTY_DEFERRAL.code,
                        deferralDayBorder.first, dayStartMillis
                    )
                }
            }
        }
        if (events != null) {
            // After sorting, the first element comes from the latest day, with code 1 preferred,
            // then 2, then 0.
            Collections.sort(events, TimelineEventComparator(rules))
            val eventRecord = events.firstOrNull()
            // An empty list, or a code of 0 on the first record, falls through to false.
            if (eventRecord != null && eventRecord.code != 0) {
                // Both checks read currentEvents only. A code 1 counts anywhere from the previous
                // interval's start, but a code 2 counts only within the current interval.
                val deferralCurrentStartExists = currentEvents.any {
                    it.datetime >= logsBorders.start && it.datetime < currentStamp.end && it.code == 1
                }
                val deferralCurrentEndExists = currentEvents.any {
                    it.datetime >= currentStamp.start && it.datetime < currentStamp.end && it.code == 2
                }
                // Example: currentEvents is empty and the fallback finds a code 1 record, so both
                // checks are false and the result is true.
                return !deferralCurrentStartExists && !deferralCurrentEndExists
            }
        }
        return false
    }
}
