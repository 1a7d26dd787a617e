package hos.cycle3

/**
 * Sleeper-berth split: periods of at least [minDuration] that together reach [minWindow], in a
 * shift of at most [sleeperLimit]; the on-duty limit applies only when [isEnabled].
 */
class SleeperBerthRules(
    val isEnabled: Boolean,
    val minDuration: Long,
    val minWindow: Long,
    val sleeperLimit: Long
)
