package notification.entity

/**
 * Records that driving was switched to another log; keyed by driver, company and date time.
 */
data class NotificationEntity(
        val driverId: Long,
        val companyId: Long,
        val dateTime: Long,
        val logId: Long
)
