/*
 * Lists the two corrective actions, each paired with the exact text used to look it up.
 */
package com.galdanor.eld.repository.entity.dvir

enum class DvirCorrectiveAction(val actionName: String) {

    CORRECTED("Corrected"),
    UNNECESSARY("Unnecessary");

    companion object {
        /**
         * Matching is exact and case-sensitive, so "corrected" throws IllegalArgumentException.
         */
        fun fromActionName(actionName: String): DvirCorrectiveAction = values().firstOrNull {
            it.actionName == actionName
        } ?: throw IllegalArgumentException("Can not map %s to DvirCorrectiveAction".format(actionName))
    }
}
