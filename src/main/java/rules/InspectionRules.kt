package rules

import dvir.DvirInspection2
import dvir.canBeEditedBy

/**
 * What a stored inspection still needs and who may change it.
 */
object InspectionRules {

    /**
     * True while a signature is due: the mechanic's for defects that need correction, unless the
     * inspection was completed without it, then the reviewing driver's after the mechanic's.
     */
    @JvmStatic
    fun requiresAttention(inspection: DvirInspection2): Boolean {
        val mechanicDue = inspection.mechanicSignature == null &&
            !inspection.completedWithoutMechanicSignature &&
            inspection.defects.any { it.isOther }
        val reviewerDue = inspection.mechanicSignature != null && inspection.reviewingDriverSignature == null
        return mechanicDue || reviewerDue
    }

    @JvmStatic
    fun canEdit(inspection: DvirInspection2, driverId: Long): Boolean = inspection.canBeEditedBy(driverId)
}
