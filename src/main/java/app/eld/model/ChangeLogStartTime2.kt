package app.eld.model

/**
 * One change of a driver's log start time within a company, stored in the ChangeLogStartTime
 * table.
 */
data class ChangeLogStartTime2(
    val id: Long,
    val requestDateTime: Long,
    val driverId: Long,
    val companyId: Long,
    val logStartTime: Long,
    val nearestLogStartDateTime: Long
)
