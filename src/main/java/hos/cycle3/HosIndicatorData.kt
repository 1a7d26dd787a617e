package hos.cycle3

/**
 * One dashboard timer: its limit ([total]), the time spent, the time beyond the limit and the
 * time remaining, in ms.
 */
data class HosIndicatorData(
    val total: Long,
    val spent: Long,
    val extra: Long,
    val remaining: Long
)
