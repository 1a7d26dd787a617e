/*
 * Holds the smallest event projection: id, numeric code, type and time.
 */
package app.eventmodel

import com.galdanor.eld.repository.EventType

data class EventWithTypeCode(
  val uuid: String,
  val code: Int,
  val type: EventType,
  val dateTime: Long
)
