package hos.util

import hos.calculator2.TimeInterval

object IntervalClipper {
    /**
     * The smallest of the given limits; a null limit does not apply.
     */
    @JvmStatic
    fun clip(vararg limits: Long?): Long = limits.filterNotNull().min()

    /**
     * The remaining time less the duration of the interval.
     */
    @JvmStatic
    fun clip(remaining: Long, interval: TimeInterval): Long = remaining - interval.duration
}
