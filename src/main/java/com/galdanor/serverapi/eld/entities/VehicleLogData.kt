/*
 * Links a driver, company and log to a vehicle; every field may be null.
 */
package com.galdanor.serverapi.eld.entities

data class VehicleLogData(
    val driverId: Long?,
    val companyId: Long?,
    val logId: Long?,
    val vin: String?,
    val vehicleId: String?,
    val isManual: Boolean?,
    val lastUpdateDateTime: Long?
)
