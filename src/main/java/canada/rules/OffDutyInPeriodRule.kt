package canada.rules

/**
 * At least offDutyDuration hours of consecutive off-duty time within every periodInDays days.
 */
data class OffDutyInPeriodRule(
    val offDutyDuration: Long,
    val periodInDays: Long
)
