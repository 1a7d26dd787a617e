/*
 * Carries one event's fields for display, with a USA checksum, terminal time zone and sync flag
 * beside the common event data.
 */
package app.eventmodel

import com.galdanor.eld.repository.EventLocationStatusCode
import com.galdanor.eld.repository.EventMalfunctionDiagnosticCode
import com.galdanor.eld.repository.EventMalfunctionDiagnosticDescription
import com.galdanor.eld.repository.EventOrigin
import com.galdanor.eld.repository.EventStatus
import com.galdanor.eld.repository.EventType

/**
 * The odometer and engine hour values are var and can be set after construction; equals and
 * hashCode include them, so changing one alters the equality of an instance already held in a
 * hash-based collection.
 */
data class EventForDisplay(
  val uuid: String,
  val code: Int,
  val type: EventType,
  val status: EventStatus,
  val dateTime: Long,
  val certifiedLogId: Long?,
  val origin: EventOrigin,
  val latitudeLongitudeStatus: EventLocationStatusCode?,
  val locationDescription: String?,
  val latitude: String?,
  val longitude: String?,
  val vin: String?,
  val comment: String?,
  val syncState: Boolean,
  val malfunctionDiagnosticCode: EventMalfunctionDiagnosticCode?,
  val malfunctionDiagnosticDescription: EventMalfunctionDiagnosticDescription?,
  val checksumUsa: String?,
  val terminalTimeZoneId: Long,
  var odometerStart: Double?,
  var odometerTotal: Double?,
  var engineHourStart: Long?,
  var engineHourTotal: Long?
)
