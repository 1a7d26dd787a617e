/*
 * Data holder for a CanadaRule with only an id, a name and an optional description.
 */
package canada.rules

import app.eld.model.CanadaRule

data class CanadaRestartRule(
    val id: Long,
    override val name: String,
    override val description: String?
) : CanadaRule
