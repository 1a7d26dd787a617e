/*
 * Connects these rules to BaseHosCalculator. Every calculation is a fresh HosCalculatorState, and
 * sleeper segments count as off duty when the rules disable sleeper berth.
 */
package hos.calculator

import com.galdanor.hoscalculator.HosEventCode
import hos.calculator2.BaseHosCalculator
import hos.calculator2.DateTimeHelper
import hos.calculator2.HosLogger
import hos.cycle2.CycleTracker

internal class HosLogCalculator(
        private val rules: HosRules,
        dateTimeCalculator: DateTimeHelper,
        logger: HosLogger
) : BaseHosCalculator(dateTimeCalculator, logger) {

    override val calculationStart: Long
        get() = rules.cycleDays - 1

    override fun resolveCode(currentCode: HosEventCode): HosEventCode {
        return if (!rules.sleeperEnabled && currentCode == HosEventCode.SLEEPING_BERTH)
            HosEventCode.OFF_DUTY
        else
            currentCode
    }

    /**
     * The timestamp is not used; each state starts from the rules alone.
     */
    override fun createCalculation(timestamp: Long): CycleTracker {
        return HosCalculatorState(rules)
    }
}
