package repository

import app.eld.model.VehicleLocationData

/**
 * Last known location and odometer of each vehicle, keyed by VIN.
 */
interface VehicleRepository {
    fun ensureVehicle(vin: String)

    fun recordOdometer(vin: String, odometer: Double): VehicleLocationData?

    fun updateLocationDescription(locationDescription: String, metricLocationDescription: String)

    fun updateLocationDetails(
        lat: Double,
        lng: Double,
        locationDateTime: Long,
        locationDescription: String,
        metricLocationDescription: String
    )

    fun updateLocation(locationData: VehicleLocationData)

    fun getLocationByVin(vin: String): VehicleLocationData?
}
