package canada.rules

/**
 * Sleeper-berth split: periods of at least minimalSb hours that together reach requiredSb hours,
 * within a shift of shiftLimit hours.
 */
data class SbRules(
    val hasOnDutyLimit: Boolean,
    val minimalSb: Long,
    val requiredSb: Long,
    val shiftLimit: Long
)
