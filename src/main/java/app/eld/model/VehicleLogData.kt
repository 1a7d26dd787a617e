/*
 * Ties a logId to a vin and vehicleId; only syncState can change after construction.
 */
package app.eld.model

data class VehicleLogData(
    val driverId: Long,
    val companyId: Long,
    val logId: Long,
    val vin: String,
    val vehicleId: String,
    val isManual: Boolean,
    val lastUpdateDateTime: Long,
    var syncState: Boolean
)
