package com.galdanor.serverapi.eld.entities

/**
 * Model class representing a Connection Session sent to the server.
 * */
data class ConnectionSessionServerObject(
    val id: String?,
    val driverId: Long?,
    val companyId: Long?,
    val sourceAppId: String?,
    val vin: String?,
    val distanceInPersonalUseMiles: Double?,
    val startOdometerMiles: Double?,
    val endOdometerMiles: Double?,
    val startEngineHours: Long?,
    val endEngineHours: Long?,
    val creationDateTime: Long?,
    val lastUpdateDateTime: Long?
)
