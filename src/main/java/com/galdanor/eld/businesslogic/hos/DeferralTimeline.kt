/*
 * Keeps at most one deferral event per log day, keyed by the day start TimelineCalculator derives
 * from the split rules, and answers the DateTimeHelper day and interval queries through
 * TimelineCalculator with those same rules. applyDeferrals replaces the whole map, preferring
 * stubs (negative duration) over deferrals with a duration.
 */
package com.galdanor.eld.businesslogic.hos

import hos.calculator2.DateTimeHelper
import hos.calculator2.TimeInterval
import kotlin.math.min
import lornedex.TimelineCalculator
import lornedex.TimelineSplitRules

class DeferralTimeline(
    timelineSplitRules: TimelineSplitRules,
    deferralData: List<DeferralEvent> = emptyList()
) : DateTimeHelper {
    data class DeferralEvent(val time: Long, val duration: Long)

    private val timelineSplitRules = timelineSplitRules.copy()
    private val deferralsByTime = LinkedHashMap<Long, DeferralEvent>()

    /**
     * Later entries for the same day overwrite earlier ones here, whatever the sign of their
     * duration.
     */
    init {
        for (data in deferralData) {
            deferralsByTime[dayStartMillis(data.time)] = data
        }
    }

    override fun dayStartMillis(time: Long) =
        TimelineCalculator.computeDayStartMillis(time, timelineSplitRules)

    override fun dayStartPlusDays(time: Long, days: Long): Long =
        TimelineCalculator.dayStartPlusDaysMillis(time, days, timelineSplitRules)

    /**
     * Returns the stored duration, which is negative for a stub, or 0 when the day has no entry.
     */
    override fun deferralDuration(time: Long): Long = deferralsByTime[dayStartMillis(time)]?.duration ?: 0

    override fun startOfDayAfterDays(time: Long, days: Long): Long =
        TimelineCalculator.startOfDayAfterDays(time, timelineSplitRules, days.toInt())

    /**
     * Cuts [start, end) at log-interval ends. With a midnight boundary, 10:00 to 06:00 the next
     * day yields (10:00, 14 h) and (00:00, 6 h). If start >= end, the list is empty.
     */
    override fun intervalsBetween(start: Long, end: Long): List<TimeInterval> {
        var timestamp = start
        val intervals = mutableListOf<TimeInterval>()
        while (timestamp < end) {
            val logInterval = TimelineCalculator.computeLogInterval(timestamp, timelineSplitRules)
            intervals.add(TimeInterval(timestamp, min(end, logInterval.end) - timestamp))
            timestamp = logInterval.end
        }
        return intervals
    }

    fun applyDeferrals(events: List<DeferralEvent>) {
        deferralsByTime.clear()
        events.forEach {
            val dayStartMillis = dayStartMillis(it.time)
            val storedDeferral = deferralsByTime[dayStartMillis]
            if (storedDeferral == null) {
                deferralsByTime[dayStartMillis] = it
            } else if (storedDeferral.duration < 0) {
                // A stored stub yields only to a strictly later stub, and a deferral with a
                // duration never replaces it.
                if (it.duration < 0 && it.time > storedDeferral.time) {
                    // two stubs, take later one
                    deferralsByTime[dayStartMillis] = it
                }
            } else {
                // taking either stub or deferral with duration,
                // choosing by timestamp, keeping the stored one in case of equality
                if (it.duration < 0 || it.time > storedDeferral.time) {
                    // it's either stub or later than the stored one
                    deferralsByTime[dayStartMillis] = it
                }
            }
        }
    }
}
