/*
 * Creates a CycleCalculator for a given calculation end. It derives two day starts from that end
 * through the date helper: one uses calculationStart, the off-duty period's day count, and the
 * other uses the on-duty window's day count minus one. These become the calculator's start and
 * cutoff.
 */
package hos.cycle3

import hos.calculator2.BaseHosCalculator
import hos.calculator2.DateTimeHelper
import hos.calculator2.HosLogger

internal class PeriodCalculator(
    private val rules: CycleRules,
    private val dateTimeCalculator: DateTimeHelper,
    logger: HosLogger,
    private val singleDriving: Boolean
) : BaseHosCalculator(dateTimeCalculator, logger) {

    override val calculationStart get() = rules.offDutyInPeriodRule.days

    override fun createCalculation(calculationEnd: Long): CycleCalculator {
        val d = calculationEnd
        val calculationStart = dateTimeCalculator.startOfDayAfterDays(d, calculationStart)
        val windowEnd = dateTimeCalculator.startOfDayAfterDays(d, rules.onDutyInPeriodRule.windowDays - 1L)
        return CycleCalculator(rules, calculationStart, windowEnd, singleDriving)
    }
}
