package eld.vehicle

/**
 * Links an ELD vehicle to one of its transponders.
 */
data class EldVehicleTransponder(
    val eldVehicleId: Long,
    val transponderId: Long
)
