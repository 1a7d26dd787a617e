package canada.rules

/**
 * At most onDutyLimit hours on duty within periodInDays days.
 */
data class OnDutyInPeriodRule(
    val onDutyLimit: Long,
    val periodInDays: Long
)
