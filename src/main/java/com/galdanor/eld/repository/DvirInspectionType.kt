/*
 * Maps DVIR inspection types to the text in typeName and back.
 */
package com.galdanor.eld.repository

enum class DvirInspectionType(val typeName: String) {
    VEHICLE("Vehicle"),
    PRE_TRIP("PreTrip"),
    POST_TRIP("PostTrip");

    companion object {
        /**
         * Exact, case-sensitive match: "PreTrip" gives PRE_TRIP, while "Pre_Trip" throws
         * IllegalArgumentException.
         */
        fun fromName(typeName: String): DvirInspectionType {
            return requireNotNull(
                values()
                    .firstOrNull { it.typeName == typeName }) {
                "Can not map %s to DvirInspectionType".format(typeName)
            }
        }
    }
}
