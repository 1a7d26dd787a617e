/*
 * Pairs a fuel type's numeric id with its name as a value object.
 */
package ifta.model

data class FuelType(val id: Long, val name: String)
