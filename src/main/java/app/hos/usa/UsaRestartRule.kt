/*
 * Immutable restart-rule record exposed through the CanadaRule interface.
 */
package app.hos.usa

import app.eld.model.CanadaRule

data class UsaRestartRule(val id: Long, override val name: String, override val description: String?) : CanadaRule
