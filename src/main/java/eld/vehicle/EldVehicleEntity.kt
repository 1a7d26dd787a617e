/*
 * Holds the same immutable vehicle fields as EldVehicle without the photo and transponder list, as
 * built by EldVehicle.toEntity.
 */
package eld.vehicle

import app.pridatra.model.PridatraEldVehicleInfo

data class EldVehicleEntity(
    val id: Long,
    val companyId: Long,
    val fleetManagerProvidedCmvNumber: String?,
    val vin: String,
    val isUsingCvor: Boolean,
    val licensePlateNumber: String?,
    val licensePlateJurisdiction: Long?,
    val photoUuid: String?,
    val pridatraInfo: PridatraEldVehicleInfo
)
