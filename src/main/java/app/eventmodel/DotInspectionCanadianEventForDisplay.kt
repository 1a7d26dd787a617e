/*
 * Carries one event's fields for a Canadian inspection display, adding a Canadian checksum,
 * distance since the last valid coordinates and AHNR info to the common event data.
 */
package app.eventmodel

import app.eld.model.AhnrInfo
import com.galdanor.eld.repository.EventLocationStatusCode
import com.galdanor.eld.repository.EventMalfunctionDiagnosticCode
import com.galdanor.eld.repository.EventMalfunctionDiagnosticDescription
import com.galdanor.eld.repository.EventOrigin
import com.galdanor.eld.repository.EventStatus
import com.galdanor.eld.repository.EventType

/**
 * As a data class, equality, hashCode and copy cover all 27 properties; only uuid, status, origin,
 * eventType, eventCode, dateTime and timezoneId are non-null, so every other value may be absent.
 */
data class DotInspectionCanadianEventForDisplay(
  val uuid: String,
  val sequenceId: Long?,
  val status: EventStatus,
  val origin: EventOrigin,
  val eventType: EventType,
  val eventCode: Int,
  val checksumCanada: String?,
  val vin: String?,
  val dateTime: Long,
  val editDateTime: Long?,
  val timezoneId: Long,
  val vehicleId: String?,
  val odometerStart: Double?,
  val odometerTotal: Double?,
  val engineHourStart: Long?,
  val engineHourTotal: Long?,
  val locationDescription: String?,
  val latitudeLongitudeStatus: EventLocationStatusCode?,
  val latitude: String?,
  val longitude: String?,
  val distanceSinceLastValidCoordinatesCanada: Int?,
  val malfunctionDiagnosticCode: EventMalfunctionDiagnosticCode?,
  val malfunctionDiagnosticDescription: EventMalfunctionDiagnosticDescription?,
  val offDutyTimeDeferred: Long?,
  val ahnr: AhnrInfo?,
  val comment: String?,
  val commentOriginator: String?
)
