package geo

import geocoding.LogInfoData

/**
 * A location fix of the device: coordinates, the time it was taken and the place it lies near,
 * once that has been looked up.
 */
data class LocationInfo(
    val latitude: Double,
    val longitude: Double,
    val timestamp: Long,
    val logInfo: LogInfoData?
)
