package dvir

/**
 * Only the driver who reported an inspection may change it, and only until a mechanic has
 * signed it.
 */
fun DvirInspection2.canBeEditedBy(driverId: Long): Boolean =
    reporterDriverId == driverId && mechanicSignature == null
