/*
 * Maps remote notification type strings to enum constants, both for Gson deserialization and for
 * lookup by a raw string.
 */
package com.galdanor.serverapi.eld.entities.notification

import com.google.gson.annotations.SerializedName

enum class EldRemoteNotificationType(val type: String) {
    @SerializedName("pridatraBypassRequestAccepted")
    BYPASS_REQUEST_ACCEPTED("pridatraBypassRequestAccepted"),

    @SerializedName("pridatraBypassRequestRejected")
    BYPASS_REQUEST_REJECTED("pridatraBypassRequestRejected");
    companion object {
        /**
         * Returns null for a null or unmatched string, since matching is exact and case-sensitive.
         */
        fun findByType(type: String?): EldRemoteNotificationType? {
            return values().find {
                it.type == type
            }
        }
    }
}
