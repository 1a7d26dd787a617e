package graph

/**
 * One piece of the log graph: a duty status (its index in Statuses.DutyStatus) from startTime to
 * endTime, the event it comes from, whether it is highlighted and whether it is a special status
 * (personal conveyance or yard moves).
 */
data class GraphSegment(
    val uuid: String?,
    val startTime: Long,
    val endTime: Long,
    val statusIndex: Int,
    val isHighlighted: Boolean,
    val isSpecial: Boolean = false,
) {
    // The graph view reads the same values under these names.
    val statusPosition: Int get() = statusIndex
    val isShadowed: Boolean get() = isHighlighted
    val isThin: Boolean get() = isSpecial
}
