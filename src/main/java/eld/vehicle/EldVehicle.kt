/*
 * Holds a vehicle record plus an optionally attached photo and transponder list; toEntity produces
 * the storable form, which carries every constructor field except those two mutable attachments.
 */
package eld.vehicle

import app.pridatra.model.PridatraEldVehicleInfo
import app.eld.model.EldPhoto

data class EldVehicle(
    val id: Long,
    val companyId: Long,
    val fleetManagerProvidedCmvNumber: String?,
    val vin: String,
    val isUsingCvor: Boolean,
    val licensePlateNumber: String?,
    val licensePlateJurisdiction: Long?,
    val photoUuid: String?,
    val pridatraInfo: PridatraEldVehicleInfo,
    var photo: EldPhoto? = null,
    var transpondersList: List<Transponder> = listOf()
) {
    /**
     * Photo and transponders are not carried over, since EldVehicleEntity has no fields for them.
     */
    fun toEntity() = EldVehicleEntity(
        companyId = companyId,
        id = id,
        fleetManagerProvidedCmvNumber = fleetManagerProvidedCmvNumber,
        vin = vin,
        isUsingCvor = isUsingCvor,
        licensePlateNumber = licensePlateNumber,
        licensePlateJurisdiction = licensePlateJurisdiction,
        photoUuid = photoUuid,
        pridatraInfo = pridatraInfo
    )
}
