package rules

import dvir.DvirInspection2
import dvir.canBeEditedBy
import dvir.isRequiresAttention

/**
 * What a stored inspection still needs and who may change it.
 */
object InspectionRules {

    /**
     * True while a signature is still due for the defects of the inspection.
     */
    @JvmStatic
    fun requiresAttention(inspection: DvirInspection2): Boolean = inspection.isRequiresAttention()

    @JvmStatic
    fun canEdit(inspection: DvirInspection2, driverId: Long): Boolean = inspection.canBeEditedBy(driverId)
}
