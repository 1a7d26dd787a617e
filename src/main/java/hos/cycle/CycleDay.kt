package hos.cycle

/**
 * One day of the cycle window: its start, the on-duty time worked in it and whether a cycle
 * restart was completed in it.
 */
data class CycleDay(
    val dayStart: Long,
    val worked: Long,
    val hasRestart: Boolean
)
