package hos.calculator2

import hos.common.Holder

/**
 * Calculation state fed interval by interval.
 */
interface CycleRecorder : Holder<CycleRecorder> {
    fun addInterval(interval: HosEventSegment, logger: HosLogger, dateTimeHelper: DateTimeHelper)

    fun result(): HosResult
}
