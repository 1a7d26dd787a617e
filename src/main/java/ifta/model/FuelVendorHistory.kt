/*
 * Stores a fuel vendor name under a string key with a modifyAt value.
 */
package ifta.model

data class FuelVendorHistory(val key: String,
                             val modifyAt: Long,
                             val fuelVendorName: String)
