package hos.cycle3

import hos.calculator2.TimeInterval

/**
 * A limit of [total] ms with the time [remaining] and the time [elapsed] so far.
 */
data class HosTimer(val total: Long, var remaining: Long, var elapsed: Long) {
    fun addInterval(interval: TimeInterval) {
        remaining -= interval.duration
        elapsed += interval.duration
    }
}
