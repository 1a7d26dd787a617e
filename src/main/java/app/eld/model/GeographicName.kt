package app.eld.model

import com.galdanor.eld.repository.Country

/**
 * Name of a geographic region with its id.
 */
data class GeographicName(
    val id: Int,
    val stateAlpha: String,
    val countryName: String,
    val lat: Double,
    val lng: Double,
    val isActive: Boolean,
    val country: Country
)
