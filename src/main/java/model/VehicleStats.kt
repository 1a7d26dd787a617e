package model

/**
 * Current readings of the connected vehicle; a value the vehicle does not report is null.
 */
class VehicleStats(
    var speed: Float? = null,
    var ignitionStatus: Int? = null,
    var engineRunMillis: Long? = null,
    var engineIdleMillis: Long? = null,
    var sessionDistance: Double? = null,
    var totalDistance: Double? = null,
    val rpm: Double? = null,
    val fuelLevel: Float? = null,
    val voltage: Double? = null
)
