/*
 * Lists the four roles in an inspection, each paired with its text form, such as "WebMechanic".
 */
package com.galdanor.eld.repository.entity.dvir

enum class DvirRole(val typeName: String) {

    DRIVER("Driver"),
    WEB_MECHANIC("WebMechanic"),
    MOBILE_MECHANIC("MobileMechanic"),
    REVIEWER("Reviewer");

    companion object {
        /**
         * Needs an exact, case-sensitive match; "Mechanic" alone matches nothing and throws
         * IllegalArgumentException.
         */
        fun fromTypeName(typeName: String): DvirRole = values().firstOrNull {
            it.typeName == typeName
        } ?: throw IllegalArgumentException("Can not map %s to DvirRole".format(typeName))
    }
}
