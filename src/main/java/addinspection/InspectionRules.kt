package addinspection

import dvir.DvirLastVehicleData

/**
 * Rules for the vehicle data kept from the last inspection of a vehicle.
 */
object InspectionRules {

    /**
     * True when the inspection left no vehicle or trailer data to offer next time.
     */
    @JvmStatic
    fun isEmpty(data: DvirLastVehicleData): Boolean = listOf(
        data.vehiclePlateNumber, data.vehiclePlateJurisdiction, data.trailerPlateNumbers,
        data.trailerPlateJurisdictions, data.trailerIds
    ).all { it.isNullOrEmpty() }
}
