/*
 * Maps DVIR roles to the text in typeName and back.
 */
package com.galdanor.eld.repository

enum class DvirRole(val typeName: String) {
    DRIVER("Driver"),
    WEB_MECHANIC("WebMechanic"),
    MOBILE_MECHANIC("MobileMechanic"),
    REVIEWER("Reviewer");

    companion object {
        /**
         * Exact, case-sensitive match: "WebMechanic" gives WEB_MECHANIC, while "webmechanic"
         * throws IllegalArgumentException.
         */
        fun fromName(typeName: String): DvirRole {
            return requireNotNull(
                values()
                    .firstOrNull { it.typeName == typeName }) {
                "Can not map %s to DvirRole".format(typeName)
            }
        }
    }
}
