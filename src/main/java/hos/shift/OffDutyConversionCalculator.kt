/*
 * Adapts the base hours-of-service calculator to ShiftRules. It rewrites sleeper berth events as
 * off duty when sleeper support is off, and hands every calculation a new SplitSleeperTracker that
 * applies the split sleeper and reset logic.
 */
package hos.shift

import com.galdanor.hoscalculator.HosEventCode
import hos.calculator2.BaseHosCalculator
import hos.calculator2.DateTimeHelper
import hos.calculator2.HosLogger

class OffDutyConversionCalculator(
    private val rules: ShiftRules,
    dateTimeCalculator: DateTimeHelper,
    logger: HosLogger
) : BaseHosCalculator(dateTimeCalculator, logger) {

    // Without split sleeper support, sleeper berth time counts as off duty
    override fun resolveCode(currentCode: HosEventCode): HosEventCode {
        return if (!rules.sleeperEnabled && currentCode == HosEventCode.SLEEPING_BERTH) {
            HosEventCode.OFF_DUTY
        } else {
            currentCode
        }
    }

    protected override val calculationStart: Long
        get() {
            // One less than the rule's cycle day count; for example, 8 cycle days give 7.
            return rules.cycleDays - 1
        }

    override fun createCalculation(time: Long): SplitSleeperTracker {
        return SplitSleeperTracker(rules)
    }
}
