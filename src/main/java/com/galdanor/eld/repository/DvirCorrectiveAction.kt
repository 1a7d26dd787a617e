/*
 * Maps DVIR corrective actions to the text in actionName and back.
 */
package com.galdanor.eld.repository

enum class DvirCorrectiveAction(val actionName: String) {
    CORRECTED("Corrected"),
    UNNECESSARY("Unnecessary");

    companion object {
        /**
         * Exact, case-sensitive match: "Corrected" gives CORRECTED, while "corrected" throws
         * IllegalArgumentException.
         */
        fun fromName(actionName: String): DvirCorrectiveAction {
            return requireNotNull(
                values()
                    .firstOrNull { it.actionName == actionName }) {
                "Can not map %s to DvirCorrectiveAction".format(actionName)
            }
        }
    }
}
