package inspection

import dvir.DvirInspection2

/**
 * Checks on a stored DVIR inspection.
 */
object DvirInspectionUtils {

    /**
     * True when the inspection reports at least one defect.
     */
    @JvmStatic
    fun hasDefects(inspection: DvirInspection2): Boolean = inspection.defects.isNotEmpty()
}
