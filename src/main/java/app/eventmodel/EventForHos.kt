/*
 * Holds an event's id, code, type, time and optional deferred off-duty time.
 */
package app.eventmodel

import com.galdanor.eld.repository.EventType

data class EventForHos(
  val uuid: String,
  val code: Int,
  val type: EventType,
  val dateTime: Long,
  val offDutyTimeDeferred: Long?
)
