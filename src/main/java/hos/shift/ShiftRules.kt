/*
 * Extends the cycle rules with a sleeper limit and makes them produce an
 * OffDutyConversionCalculator, so any calculation run with these rules uses the sleeper-aware
 * tracker.
 */
package hos.shift

import hos.calculator2.DateTimeHelper
import hos.calculator2.HosCalculator
import hos.calculator2.HosLogger
import hos.cycle2.CycleRules

class ShiftRules(
    cycleLimit: Long,
    dutyLimit: Long,
    driveLimit: Long,
    offDutyLimit: Long,
    breakLimit: Long,
    restHours: Long,
    resetHours: Long,
    allowSplit: Boolean,
    allowCycleReset: Boolean,
    val sleeperLimit: Long
) : CycleRules(
    cycleLimit,
    dutyLimit,
    driveLimit,
    offDutyLimit,
    breakLimit,
    restHours,
    resetHours,
    allowSplit,
    allowCycleReset
) {
    override fun createCalculator(
        dateTimeCalculator: DateTimeHelper,
        logger: HosLogger,
        isRelative: Boolean
    ): HosCalculator {
        // The calculator keeps a reference to this rules object, so its trackers read these same
        // limits.
        return OffDutyConversionCalculator(this, dateTimeCalculator, logger)
    }
}
