/*
 * Pairs a currency's numeric id with its name; data class equality compares both.
 */
package ifta.model

data class Currency(val id: Long, val name: String)
