/*
 * Holds the event fields used when cleaning the database; eventUuid simply returns uuid.
 */
package app.eventmodel

import com.galdanor.eld.repository.EventType

data class DbCleanEvent(
  val uuid: String,
  val type: EventType,
  val syncState: Boolean,
  val dateTime: Long,
  val certifiedLogId: Long?
) {
  val eventUuid: String
    get() = uuid
}
