/*
 * Data holder for a CanadaRule with an id, a name, an optional description and a count of cycle
 * days.
 */
package canada.rules

import app.eld.model.CanadaRule

data class CanadaCycleRule(
    val id: Long,
    override val name: String,
    override val description: String?,
    val cycleDayCount: Int
) : CanadaRule
