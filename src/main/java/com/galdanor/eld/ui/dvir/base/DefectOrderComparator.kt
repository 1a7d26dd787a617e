package com.galdanor.eld.ui.dvir.base

import app.belrovan.defect.DvirDefect2

/**
 * A required defect always compares as greater, so required defects sort after the others; the
 * remaining defects are ordered by sortOrder.
 */
class DefectOrderComparator : Comparator<DvirDefect2> {
    override fun compare(defect1: DvirDefect2, defect2: DvirDefect2): Int {
        if (defect1.required) return 1
        // When both defects are required, the first check decides, so the result depends on
        // argument order.
        if (defect2.required) return -1

        return defect1.sortOrder.compareTo(defect2.sortOrder)
    }
}
