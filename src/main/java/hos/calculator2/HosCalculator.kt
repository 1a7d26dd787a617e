package hos.calculator2

interface HosCalculator {
    fun calculate(eventList: List<HosEvent>, forDate: Long): HosResult

    fun calculateUpTo(forDate: Long): HosResult
}
