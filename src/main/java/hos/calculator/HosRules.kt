/*
 * Extends CycleRules with the break, rest and exemption settings read by HosCalculationPoint and
 * HosCalculatorState, and makes HosLogCalculator the calculator for these rules.
 */
package hos.calculator

import com.galdanor.hoscalculator.BreakAlgorithm
import hos.calculator2.DateTimeHelper
import hos.calculator2.HosCalculator
import hos.calculator2.HosLogger
import hos.cycle2.CycleRules

/**
 * The first nine values go straight to CycleRules. breakDuration refills the break countdown,
 * restDuration is the minimum off-duty half of a split, and cycleLength is the non-working time
 * that triggers that refill.
 */
internal class HosRules(
        maxDuty: Long,
        sleeperMin: Long,
        offDutyMin: Long,
        combinedLimit: Long,
        cycleMax: Long,
        splitLimit: Long,
        calculationDays: Long,
        sleeperEnabled: Boolean,
        splitEnabled: Boolean,
        val breakDuration: Long,
        val restDuration: Long,
        val cycleLength: Long,
        val breakAlgorithm: BreakAlgorithm,
        val exemptionEnabled: Boolean
) : CycleRules(maxDuty, sleeperMin, offDutyMin, combinedLimit, cycleMax, splitLimit,
        calculationDays, sleeperEnabled, splitEnabled) {
    /**
     * enableSelectiveExposure does not affect the calculator created.
     */
    override fun createCalculator(dateTimeCalculator: DateTimeHelper, logger: HosLogger, enableSelectiveExposure: Boolean): HosCalculator =
        HosLogCalculator(this, dateTimeCalculator, logger)
}
