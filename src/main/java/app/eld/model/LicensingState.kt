package app.eld.model

/**
 * @param id the ID of the licensing state.
 * @param name the name of the licensing state.
 * @param description an optional description for the name.
 * @param group the name of the group the licensing state belongs to.
 * @param groupSortOrder the order of the licensing state among other children within the group.
 */
data class LicensingState(
    val id: Long,
    override val name: String,
    override val description: String?,
    val group: String,
    val groupSortOrder: Long,
) : CanadaRule
