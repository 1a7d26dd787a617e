package records

/**
 * Driving the driver confirmed by not answering the still-driving prompt: when it was confirmed
 * and the day of the log it belongs to.
 */
data class LastDrivingRecord(
    val driverId: Long,
    val companyId: Long,
    val confirmationTime: Long,
    val logDate: Long
)
