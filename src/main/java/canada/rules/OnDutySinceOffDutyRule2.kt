package canada.rules

/**
 * At most onDutyLimit hours on duty before offDutyDuration hours of consecutive off-duty time.
 */
data class OnDutySinceOffDutyRule2(
    val offDutyDuration: Long,
    val onDutyLimit: Long
)
