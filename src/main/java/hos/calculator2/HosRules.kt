package hos.calculator2

/**
 * A rule set that builds the calculator applying it.
 */
interface HosRules {
    fun createCalculator(dateTimeCalculator: DateTimeHelper, logger: HosLogger, singleDriving: Boolean): HosCalculator
}
