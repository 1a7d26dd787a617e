package timeline

import lornedex.TimelineCalculator
import lornedex.TimelineSplitRules
import time.Clock

/**
 * A driver's log days as time ranges, worked out by TimelineCalculator from the driver's split
 * rules.
 */
object TimelineUtils {

    /**
     * One log's period; date is the log's id, its start.
     */
    class TimeRange(val start: Long, val end: Long, val date: Long)

    fun getLogDateDaysAgo(rules: TimelineSplitRules, days: Int): Long =
        TimelineCalculator.logStartAfterDays(rules, days)

    fun getCycleStart(time: Long, rules: TimelineSplitRules, days: Int): Long =
        TimelineCalculator.startOfDayAfterDays(time, rules, days)

    fun getLogRange(time: Long, rules: TimelineSplitRules): TimeRange =
        TimelineCalculator.computeLogInterval(time, rules).let { TimeRange(it.start, it.end, it.logId) }

    fun getCurrentRange(rules: TimelineSplitRules): TimeRange = getLogRange(Clock.now(), rules)

    fun getLogBounds(logDate: Long, rules: TimelineSplitRules): Pair<Long, Long> =
        TimelineCalculator.computeDayStartAndEnd(logDate, rules)
}
