/*
 * Immutable timezone record tied to a country, with an optional description.
 */
package app.eld.model

import com.galdanor.eld.repository.Country

data class EldTimezone(
    val id: Long,
    val name: String,
    val description: String?,
    val country: Country
)
