package hos.calculator2

/**
 * Log-day arithmetic the calculators work in; days follow the driver's day start and time zone.
 */
interface DateTimeHelper {
    fun dayStartMillis(time: Long): Long

    fun dayStartPlusDays(time: Long, days: Long): Long

    /**
     * Off-duty time deferred on the log day of [time]: negative on the day it is deferred from,
     * positive on the day it is deferred to, 0 otherwise.
     */
    fun deferralDuration(time: Long): Long

    /**
     * The day start [days] log days before the day of [time].
     */
    fun startOfDayAfterDays(time: Long, days: Long): Long

    fun intervalsBetween(start: Long, end: Long): List<TimeInterval>
}
