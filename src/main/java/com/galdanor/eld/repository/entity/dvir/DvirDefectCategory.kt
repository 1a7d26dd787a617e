/*
 * Lists the defect categories, vehicle or trailer, each paired with the exact text used to look it
 * up.
 */
package com.galdanor.eld.repository.entity.dvir

enum class DvirDefectCategory(val categoryName: String) {
    VEHICLE("Vehicle"),
    TRAILER("Trailer");

    companion object {

        /**
         * Returns the first entry whose name equals the input exactly; anything else throws
         * IllegalArgumentException.
         */
        fun fromCategoryName(categoryName: String): DvirDefectCategory {
            return values().firstOrNull { it.categoryName == categoryName }
                ?: throw IllegalArgumentException("Can not map %s to DvirDefectCategory".format(categoryName))
        }
    }
}
