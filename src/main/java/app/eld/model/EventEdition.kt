/*
 * Links an event uuid to an edit suggestion and its edition type.
 */
package app.eld.model

import com.galdanor.eld.repository.EventEditionType

data class EventEdition(
    val uuid: String,
    val editSuggestionId: Long,
    val type: EventEditionType
)
