/*
 * Bundles the numeric limits and optional sub-rules for a cycle. A null cycleRule, shiftRule,
 * resetRule or resetRuleAlt turns off the matching part of CycleCalculator or makes it use a
 * fallback. createCalculator passes these rules to a PeriodCalculator together with the date
 * helper, logger and driving mode.
 */
package hos.cycle3

import hos.calculator2.DateTimeHelper
import hos.calculator2.HosCalculator
import hos.calculator2.HosLogger
import hos.calculator2.HosRules

class CycleRules(
    val startOffset: Long,
    val dailyLimit: Long,
    val cycleLimit: Long,
    val windowLength: Long,
    val restDuration: Long,
    val offDutyInPeriodRule: OffDutyInPeriodRule,
    val onDutyInPeriodRule: OnDutyInPeriodRule,
    val cycleRule: OnDutySinceOffDutyRule?,
    val shiftRule: ShiftRules?,
    val deferralRule: DeferralRules?,
    val resetRule: SleeperBerthRules?,
    val resetRuleAlt: SleeperBerthRules?
) : HosRules {
    override fun createCalculator(
        dateTimeCalculator: DateTimeHelper,
        logger: HosLogger,
        singleDriving: Boolean
    ): HosCalculator {
        return PeriodCalculator(this, dateTimeCalculator, logger, singleDriving)
    }
}
