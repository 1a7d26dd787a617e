package eventdata

import app.eld.model.Event2

/**
 * A log's events as the server has them, with the log's change and certification versions.
 */
data class EventSummary(
    val logId: Long,
    val changeVersion: Long?,
    val certificationVersion: Long,
    val isCertified: Boolean,
    val events: List<Event2>,
)
