/*
 * Holds one bypass-request notification for a driver, company and vehicle, with its time and
 * accepted and read flags.
 */
package notification.entity

data class BypassRequestNotificationEntity(
        val id: Long,
        val driverId: Long,
        val companyId: Long,
        val dateTime: Long,
        val isAccepted: Boolean,
        val vin: String,
        val companyName: String,
        val isRead: Boolean
)
