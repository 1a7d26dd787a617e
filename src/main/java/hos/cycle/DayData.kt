/*
 * Mutable record of one tracked entry: start, remaining allowance, duty worked, restart flag.
 */
package hos.cycle

internal data class DayData(
    val dayStart: Long,
    var remainingOnDutyTime: Long,
    var onDutyTime: Long,
    var hasRestart: Boolean = false)
