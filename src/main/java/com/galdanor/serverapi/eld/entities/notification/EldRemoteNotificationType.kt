package com.galdanor.serverapi.eld.entities.notification

import f5.c_2

enum class EldRemoteNotificationType(val type: String) {
    /**
     * The annotation value and the type string are kept identical; findByType matches only the
     * type field.
     */
    @c_2("pridatraBypassRequestAccepted")
    BYPASS_REQUEST_ACCEPTED("pridatraBypassRequestAccepted"),

    @c_2("pridatraBypassRequestRejected")
    BYPASS_REQUEST_REJECTED("pridatraBypassRequestRejected");
    companion object {
        /**
         * Returns null for a null or unrecognized type string, so callers must handle types this
         * enum does not list.
         */
        fun findByType(type: String?): EldRemoteNotificationType? {
            return values().find {
                it.type == type
            }
        }
    }
}
