package app.eld.model

/**
 * Describes last data on locations for the vehicle.
 */
data class VehicleLocationData(
    val vin: String,
    var odometer: Double? = null,
    var startOdometer: Double? = null, // odometer where movement was started
    var lat: Double? = null,
    var lng: Double? = null,
    var locationDescription: String? = null,
    var metricLocationDescription: String? = null,
    var locationDateTime: Long? = null,
    var odometerForLocation: Double? = null
)
