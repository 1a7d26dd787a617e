package app.eld.model

/**
 * Additional hours not recorded, embedded in an event under the ahnr_ column prefix. The five
 * values are read together: the event has no AhnrInfo only when all five columns are null.
 */
data class AhnrInfo(
    val relatedLogId: Long,
    val beginningWorkShift: Long,
    val endWorkShift: Long,
    val loggedInOnDuty: Long,
    val loggedInOffDuty: Long
)
