/*
 * Holds a snapshot of one driving event, filled field by field from an Event2 through the
 * secondary constructor. As a data class, its equals, hashCode, toString and copy cover all 29
 * primary-constructor properties. The var properties (companyId, latitude, longitude,
 * latitudeLongitudeStatus, locationDescription, odometer and engine-hour values, origin,
 * terminalTimeZoneId) can be reassigned after construction, while the rest stay fixed.
 */
package com.galdanor.eld.state.autoagenteldcontroller

import androidx.annotation.Keep
import com.galdanor.eld.repository.EventLocationStatusCode
import com.galdanor.eld.repository.EventMalfunctionDiagnosticCode
import com.galdanor.eld.repository.EventMalfunctionDiagnosticDescription
import com.galdanor.eld.repository.EventOrigin
import com.galdanor.eld.repository.EventStatus
import com.galdanor.eld.repository.EventType
import com.galdanor.eld.repository.SortPriority
import app.eld.model.Event2

/**
 * The androidx Keep annotation tells the code shrinker to keep this class and its members as
 * written in release builds.
 */
@Keep
data class LastDrivingEvent(val uuid: String,
                            var companyId: Long?,
                            val driverId: Long?,
                            val agentId: String?,
                            val cmvNumber: String?,
                            val vin: String?,
                            val code: Int,
                            val dataDiagnosticIndicator: Boolean,
                            val distanceSinceLastValidCoordinatesUsa: Int?,
                            val distanceSinceLastValidCoordinatesCanada: Int?,
                            var latitude: String?,
                            var longitude: String?,
                            var latitudeLongitudeStatus: EventLocationStatusCode?,
                            var locationDescription: String?,
                            val malfunctionDiagnosticCode: EventMalfunctionDiagnosticCode?,
                            val malfunctionIndicator: Boolean,
                            val malfunctionDiagnosticDescription: EventMalfunctionDiagnosticDescription?,
                            var odometerStart: Double?,
                            var odometerTotal: Double?,
                            var engineHourStart: Long?,
                            var engineHourTotal: Long?,
                            var origin: EventOrigin,
                            val originator: String?,
                            val shippingDocumentNumber: String?,
                            val sortPriority: SortPriority?,
                            val status: EventStatus,
                            var terminalTimeZoneId: Long,
                            val trailerNumbers: String?,
                            val type: EventType) {
  // Passes every Event2 property to the primary constructor by position, so the order must match
  // the parameter list exactly. Neighbouring parameters share types (latitude and longitude are
  // both String?, odometerStart and odometerTotal both Double?, the USA and Canada distances both
  // Int?), so a swapped pair would still compile. Reassigning a var here later does not change the
  // prototype's property.
  constructor(prototype: Event2) :
      this(prototype.uuid, prototype.companyId, prototype.driverId, prototype.agentId, prototype.cmvNumber,
          prototype.vin, prototype.code, prototype.dataDiagnosticIndicator, prototype.distanceSinceLastValidCoordinatesUsa, prototype.distanceSinceLastValidCoordinatesCanada,
          prototype.latitude, prototype.longitude, prototype.latitudeLongitudeStatus, prototype.locationDescription, prototype.malfunctionDiagnosticCode,
          prototype.malfunctionIndicator, prototype.malfunctionDiagnosticDescription, prototype.odometerStart, prototype.odometerTotal, prototype.engineHourStart,
          prototype.engineHourTotal, prototype.origin, prototype.originator, prototype.shippingDocumentNumber, prototype.sortPriority, prototype.status,
          prototype.terminalTimeZoneId, prototype.trailerNumbers, prototype.type)
}
