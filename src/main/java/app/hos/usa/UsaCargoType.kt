/*
 * Immutable cargo-type rule record exposed through the CanadaRule interface.
 */
package app.hos.usa

import app.eld.model.CanadaRule

data class UsaCargoType(val id: Long, override val name: String, override val description: String?) :
	CanadaRule
