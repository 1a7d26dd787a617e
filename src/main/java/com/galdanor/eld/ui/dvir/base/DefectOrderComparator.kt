package com.galdanor.eld.ui.dvir.base

import app.belrovan.defect.DvirDefect2

/**
 * A required defect compares as greater than a non-required one, so required defects sort after the others; the
 * remaining defects are ordered by sortOrder.
 */
class DefectOrderComparator : Comparator<DvirDefect2> {
    override fun compare(defect1: DvirDefect2, defect2: DvirDefect2): Int {
        if (defect1.required && !defect2.required) return 1
        // When both defects are required, neither check decides, and they are ordered by
        // sortOrder.
        if (defect2.required && !defect1.required) return -1

        return defect1.sortOrder.compareTo(defect2.sortOrder)
    }
}
