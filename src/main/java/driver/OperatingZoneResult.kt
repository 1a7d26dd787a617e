package driver

/**
 * The driver and the co-driver as the server has them after an operating zone change.
 */
data class OperatingZoneResult(
    val driver: DriverData,
    val coDriver: DriverData?,
)
