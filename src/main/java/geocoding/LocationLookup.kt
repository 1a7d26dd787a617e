package geocoding

import android.content.Context
import android.location.Location
import app.eld.model.GeographicName
import com.galdanor.eld.repository.Country
import database.AppDatabase
import io.reactivex.Single
import java.util.Locale
import kotlin.math.roundToInt

/**
 * Describes a fix by the nearest place of the country's geographic names that were downloaded
 * to the database.
 */
object LocationLookup {

    private const val SEARCH_DEGREES = 1.0
    private const val METERS_PER_MILE = 1609.344
    private val DIRECTIONS = arrayOf("N", "NE", "E", "SE", "S", "SW", "W", "NW")

    /**
     * With no place known within a degree of the fix, both descriptions are null.
     */
    @JvmStatic
    fun fetchLocationInfo(
        context: Context,
        database: AppDatabase,
        country: Country,
        latitude: Double,
        longitude: Double
    ): Single<LogInfoData> =
        database.countryDao().findCountriesInBounds(
            latitude - SEARCH_DEGREES, longitude - SEARCH_DEGREES,
            latitude + SEARCH_DEGREES, longitude + SEARCH_DEGREES
        ).map { names -> describe(names.filter { it.country == country }.ifEmpty { names }, latitude, longitude) }

    private fun describe(names: List<GeographicName>, latitude: Double, longitude: Double): LogInfoData {
        val result = FloatArray(2)
        var nearest: GeographicName? = null
        var meters = Float.MAX_VALUE
        var bearing = 0f
        for (name in names) {
            Location.distanceBetween(name.lat, name.lng, latitude, longitude, result)
            if (result[0] < meters) {
                nearest = name
                meters = result[0]
                bearing = result[1]
            }
        }
        if (nearest == null) return LogInfoData(null, null)
        val direction = DIRECTIONS[(((bearing + 360f) % 360f + 22.5f) / 45f).toInt() % 8]
        val place = "${nearest.countryName}, ${nearest.stateAlpha}"
        val miles = (meters / METERS_PER_MILE).roundToInt()
        val km = (meters / 1000f).roundToInt()
        return LogInfoData(
            String.format(Locale.US, "%d mi %s %s", miles, direction, place),
            String.format(Locale.US, "%d km %s %s", km, direction, place)
        )
    }
}
