package hos.cycle3

internal object IndicatorFactory {
    /**
     * The timer's limit and spent time with the given remaining time; time spent beyond the limit
     * is the extra.
     */
    fun create(timer: HosTimer, remaining: Long): HosIndicatorData =
        HosIndicatorData(timer.total, timer.elapsed, maxOf(0L, timer.elapsed - timer.total), remaining)
}
