/*
 * Holds one notification of a CommonNotificationType for a driver and company at a time, with id
 * defaulting to 0.
 */
package notification.entity

import com.galdanor.eld.repository.entity.notification.CommonNotificationType

data class CommonNotificationEntity(
        val id: Long = 0,
        val type: CommonNotificationType,
        val driverId: Long,
        val companyId: Long,
        val dateTime: Long
)
