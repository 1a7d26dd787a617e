/*
 * Lists the three inspection types, each paired with its text form, such as "PreTrip" for
 * PRE_TRIP.
 */
package com.galdanor.eld.repository.entity.dvir

enum class DvirInspectionType(val typeName: String) {

    VEHICLE("Vehicle"),
    PRE_TRIP("PreTrip"),
    POST_TRIP("PostTrip");

    companion object {
        /**
         * Needs an exact match, so "Pre Trip" or "pretrip" throws IllegalArgumentException.
         */
        fun fromTypeName(typeName: String): DvirInspectionType = values().firstOrNull {
            it.typeName == typeName
        } ?: throw IllegalArgumentException("Can not map %s to DvirInspectionType".format(typeName))
    }
}
