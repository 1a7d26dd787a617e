/*
 * Immutable cycle-rule record carrying a federal flag and cycle day count.
 */
package app.hos.usa

import app.eld.model.CanadaRule

data class UsaCycleRule(
	val id: Long,
	override val name: String,
	override val description: String?,
	val isFederal: Boolean,
	val cycleDayCount: Int
) : CanadaRule
