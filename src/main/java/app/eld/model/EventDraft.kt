package app.eld.model

open class EventDraft(
    val id: Long,
    val sourceId: Long,
    val createdAt: Long,
    val parentId: Long?,
    val version: Long,
    val sequence: Long,
    val revision: Long,
    var label: String?,
    var title: String?,
    var summary: String?,
    var body: String?,
    var amount: Long?,
    var flagged: Boolean,
    var noteId: Long?,
    var dueTime: Long?,
    var locked: Boolean,
    var ownerId: Long?,
    var priority: Long
) {
    // Copies the source values; the remaining local fields start at their initial values.
    constructor(e: EventDraftSource) : this(
        e.id, e.sourceId, e.createdAt,
        e.parentId, e.version, e.sequence, e.revision,
        e.label, e.title, e.summary, e.body,
        null, false, null,
        null, true, e.ownerId,
        e.priority
    )
}
