package app.eld.model

class DriverEldBatch(
    val id: Long,
    val companyId: Long,
    val startDate: Long?,
    val endDate: Long?,
    val active: Boolean,
    val locked: Boolean,
    val comment: String?,
    val creatorEldUserId: String,
    val timestamp: Long
) {
    /**
     * Both lists start empty and are mutable; they are not constructor fields, so callers fill
     * them after construction.
     */
    val entries = mutableListOf<EventEdition>()
    val items = mutableListOf<LogEntry>()
}
