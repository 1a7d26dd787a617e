package canada.rules

/**
 * Daily off-duty time that may be deferred to the next day (limit), with the driving and
 * off-duty totals the two days must keep.
 */
data class DeferralParameters2(
    val limit: Long,
    val combinedDrivingLimit: Long,
    val combinedOffDuty: Long
)
