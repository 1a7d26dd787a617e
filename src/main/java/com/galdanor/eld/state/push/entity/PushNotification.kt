package com.galdanor.eld.state.push.entity

import com.galdanor.eld.state.push.NotificationType

/**
 * A push message for one driver of one company, read from the message's data.
 */
abstract class PushNotification(message: Map<String, String>, val type: NotificationType) {
    val driverId: Long = message["driverId"]?.toLongOrNull() ?: 0L
    val companyId: Long = message["companyId"]?.toLongOrNull() ?: 0L

    /**
     * The id the system notification is posted under; one per message.
     */
    val notificationId: Int = (message["id"] ?: message.toString()).hashCode()
}
