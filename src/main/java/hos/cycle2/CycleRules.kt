package hos.cycle2

import hos.calculator2.HosRules

/**
 * Limits of a USA rule set, in milliseconds except cycleDays: the cycle, the shift and the
 * driving limit, the minimal sleeper period of a split, the rest that resets the shift and the
 * one that restarts the cycle.
 */
abstract class CycleRules(
    val cycleDuration: Long,
    val shiftDuration: Long,
    val driveDuration: Long,
    val cycleDays: Long,
    val sleeperMin: Long,
    val combinedLimit: Long,
    val restartDuration: Long,
    val hasRestart: Boolean,
    val sleeperEnabled: Boolean
) : HosRules
