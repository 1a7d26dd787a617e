package hos.calculator2

/**
 * A span of time starting at [start] (epoch milliseconds) and lasting [duration] milliseconds.
 */
open class TimeInterval(val start: Long, val duration: Long)
