package hos.calculator2

import com.galdanor.hoscalculator.HosEventCode

/**
 * [code] is taken from a [HosEvent]; [startTime] and [endTime] are the converted bounds of the
 * interval.
 */
class HosEventSegment constructor(
    val code: HosEventCode,
    interval: TimeInterval,
    val startTime: Long,
    val endTime: Long
) : TimeInterval(interval.start, interval.duration)
