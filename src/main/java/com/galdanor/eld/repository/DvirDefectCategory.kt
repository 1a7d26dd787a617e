/*
 * Maps DVIR defect categories to the text in categoryName and back.
 */
package com.galdanor.eld.repository

enum class DvirDefectCategory(
    val categoryName: String
) {
    VEHICLE("Vehicle"),
    TRAILER("Trailer");

    companion object {
        /**
         * Exact, case-sensitive match: "Trailer" gives TRAILER, while "trailer" throws
         * IllegalArgumentException.
         */
        fun fromName(categoryName: String): DvirDefectCategory {
            return requireNotNull(
                values()
                    .firstOrNull { it.categoryName == categoryName }) {
                "Can not map %s to DvirDefectCategory".format(categoryName)
            }
        }
    }
}
