/*
 * Lists the two defect severities, each paired with the exact text used to look it up.
 */
package com.galdanor.eld.repository.entity.dvir

enum class DvirDefectSeverity(val typeName: String) {

    MINOR("Minor"),
    MAJOR("Major");

    companion object {
        /**
         * Needs an exact, case-sensitive match; unknown text throws IllegalArgumentException.
         */
        fun fromTypeName(typeName: String): DvirDefectSeverity = values().firstOrNull {
            it.typeName == typeName
        } ?: throw IllegalArgumentException("Can not map %s to DvirDefectSeverity".format(typeName))
    }
}
