/*
 * Value object for a jurisdiction with its country id and country name.
 */
package ifta.model

data class Jurisdiction(
        val id: Long,
        val idCountry: Long,
        val country: String,
        val name: String,
        val description: String)
