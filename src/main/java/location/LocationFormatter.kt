package location

import android.content.Context
import app.eld.model.VehicleLocationData
import com.galdanor.eld.repository.EventLocationStatusCode
import com.galdanor.eld.repository.MeasurementSystem
import com.galdanor.eld.state.EldState
import java.util.Locale
import kotlin.math.roundToInt

/**
 * Turns the connected vehicle's last location into the location fields of an event record.
 */
object LocationFormatter {

    private const val KM_PER_MILE = 1.609344

    /**
     * The location fields of an event: coordinates as text, their status, the place description
     * and the distance driven since the coordinates were taken (miles for the USA, km for Canada).
     */
    class LocationInfo(
        val latitude: String?,
        val longitude: String?,
        val locationDescription: String?,
        val latitudeLongitudeStatus: EventLocationStatusCode,
        val distanceUsa: Int?,
        val distanceCanada: Int?
    )

    /**
     * With coordinates the status is automatic; without them it is an error, the coordinates and
     * the description stay empty. The description is the one in the measurement system of the
     * zone.
     */
    @JvmStatic
    fun format(
        eldState: EldState,
        hasVehicleData: Boolean,
        location: VehicleLocationData?,
        isActiveDriver: Boolean,
        measurementSystem: MeasurementSystem
    ): LocationInfo {
        val lat = location?.lat
        val lng = location?.lng
        if (location == null || lat == null || lng == null) {
            return LocationInfo(null, null, null, EventLocationStatusCode.ERROR, null, null)
        }
        val description = if (measurementSystem == MeasurementSystem.METRIC) {
            location.metricLocationDescription ?: location.locationDescription
        } else {
            location.locationDescription ?: location.metricLocationDescription
        }
        val odometer = location.odometer
        val odometerForLocation = location.odometerForLocation
        val miles = if (hasVehicleData && odometer != null && odometerForLocation != null) {
            (odometer - odometerForLocation).coerceAtLeast(0.0)
        } else null
        return LocationInfo(
            formatCoordinate(lat),
            formatCoordinate(lng),
            description,
            EventLocationStatusCode.AUTOMATIC,
            miles?.roundToInt(),
            miles?.let { (it * KM_PER_MILE).roundToInt() }
        )
    }

    /**
     * The location of an event row: its description and, where the coordinates are shown, the
     * coordinates of an automatic location or else the status code.
     */
    @JvmStatic
    fun format(
        context: Context,
        description: String?,
        statusCode: EventLocationStatusCode?,
        latitude: String?,
        longitude: String?,
        showCoordinates: Boolean
    ): CharSequence {
        val place = description.orEmpty()
        if (!showCoordinates) return place
        val status = statusCode ?: EventLocationStatusCode.ERROR
        val coordinates = if (status == EventLocationStatusCode.AUTOMATIC && latitude != null && longitude != null) {
            "$latitude, $longitude"
        } else {
            status.code ?: ""
        }
        return if (place.isEmpty()) coordinates else "$place ($coordinates)"
    }

    /**
     * Two decimal places, as ELD records carry them.
     */
    @JvmStatic
    fun formatCoordinate(value: Double): String = String.format(Locale.US, "%.2f", value)

    /**
     * A recorded coordinate for display: in the USA with the two decimal places its ELD rule
     * shows, elsewhere as recorded.
     */
    @JvmStatic
    fun formatCoordinate(value: String?, isUsa: Boolean): String? {
        val number = value?.toDoubleOrNull() ?: return value
        return if (isUsa) formatCoordinate(number) else value
    }
}
