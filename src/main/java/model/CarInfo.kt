package model

import com.galdanor.deviceapi.entities.VehicleStatus

/**
 * The vehicle the device is connected to, as the device reports it.
 */
data class CarInfo(
    val vin: String? = null,
    val vehicleStatus: VehicleStatus? = null
)
