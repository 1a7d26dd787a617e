package eventdata

import app.eld.model.Event2

/**
 * The events the server changed and added for an edit or an addition of events.
 */
data class EventPrototypesResult(
    val updated: List<Event2>,
    val inserted: List<Event2>,
)
