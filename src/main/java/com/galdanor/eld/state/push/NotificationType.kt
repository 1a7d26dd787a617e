package com.galdanor.eld.state.push

import com.galdanor.eld.state.systemnotifications.NotificationChannel

/**
 * The kinds of push message the app handles, by the "type" the server sends, and the channel each
 * is shown on.
 */
enum class NotificationType(val type: String, val channel: NotificationChannel) {
    PRIDATRA_BYPASS_REQUEST_ACCEPTED("BYPASS_REQUEST_ACCEPTED", NotificationChannel.PRIDATRA),
    PRIDATRA_BYPASS_REQUEST_REJECTED("BYPASS_REQUEST_REJECTED", NotificationChannel.PRIDATRA);

    companion object {
        /**
         * Throws IllegalArgumentException for a type the app does not know.
         */
        @JvmStatic
        fun fromType(type: String): NotificationType =
            values().firstOrNull { it.type.equals(type, ignoreCase = true) || it.name.equals(type, ignoreCase = true) }
                ?: throw IllegalArgumentException("Unknown push notification type $type")
    }
}
