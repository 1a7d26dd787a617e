package com.galdanor.serverapi.eld.entities.vehicle

import com.galdanor.serverapi.eld.entities.Photo
import com.galdanor.serverapi.eld.entities.pridatra.PridatraEldVehicleInfo

/**
 * pridatraInfo is non-null and has no default, so every instance must carry it; image alone
 * defaults to null.
 */
data class EldVehicleWeb(
    val id: Long,
    val companyId: Long,
    val vin: String,
    val licensePlateNumber: String?,
    val licensePlateJurisdiction: Long?,
    val fleetManagerProvidedCmvNumber: String?,
    val isUsingCvor: Boolean,
    val image: Photo? = null,
    val pridatraInfo: PridatraEldVehicleInfo
)
