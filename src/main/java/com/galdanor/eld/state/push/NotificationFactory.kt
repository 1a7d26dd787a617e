/*
 * Turns a push data payload into a typed PushNotification chosen by its "type" entry. A missing
 * type, an unmatched type or any exception while building yields null.
 */
package com.galdanor.eld.state.push

import logging.Logger
import com.galdanor.eld.state.push.entity.PushNotification
import bypass.DrivewyzeBypassAcceptedNotification
import bypass.PridatraBypassRejectedNotification

object NotificationFactory {
    fun create(message: Map<String, String>): PushNotification? {
        val type = message["type"] ?: return null
        try {
            // An exception from fromType or a constructor is logged as a warning, then the method
            // falls through to null.
            when (NotificationType.fromType(type)) {
                NotificationType.PRIDATRA_BYPASS_REQUEST_ACCEPTED -> {
                    return DrivewyzeBypassAcceptedNotification(message)
                }
                NotificationType.PRIDATRA_BYPASS_REQUEST_REJECTED -> {
                    return PridatraBypassRejectedNotification(message)
                }
                else -> return null
            }
        } catch (e: Exception) {
            Logger.warning("NotificationFactory", e)
        }
        return null
    }
}
