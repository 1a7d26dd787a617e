package dvir

/**
 * An inspection that found defects needs attention until a mechanic has signed for them (or it
 * was completed without one) and a driver has reviewed it.
 */
fun DvirInspection2.isRequiresAttention(): Boolean =
    defects.isNotEmpty() &&
        ((mechanicSignature == null && !completedWithoutMechanicSignature) || reviewingDriverSignature == null)
