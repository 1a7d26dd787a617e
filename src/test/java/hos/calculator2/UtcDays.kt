package hos.calculator2

/**
 * Log days from midnight UTC, with off-duty time deferred per day start (negative on the day it is
 * deferred from); the app's DeferralTimeline does the same over the driver's timeline.
 */
class UtcDays(private val deferrals: Map<Long, Long>) : DateTimeHelper {
    private val day = 24 * 3_600_000L

    override fun dayStartMillis(time: Long) = time - Math.floorMod(time, day)

    override fun dayStartPlusDays(time: Long, days: Long) = dayStartMillis(time) + days * day

    override fun deferralDuration(time: Long) = deferrals[dayStartMillis(time)] ?: 0L

    override fun startOfDayAfterDays(time: Long, days: Long) = dayStartMillis(time) - days * day

    override fun intervalsBetween(start: Long, end: Long): List<TimeInterval> {
        val intervals = mutableListOf<TimeInterval>()
        var time = start
        while (time < end) {
            val next = minOf(end, dayStartMillis(time) + day)
            intervals.add(TimeInterval(time, next - time))
            time = next
        }
        return intervals
    }
}
