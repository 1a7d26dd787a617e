/*
 * Holds the fields the event details screen shows for one log event, built either from a full
 * Event2 record or from an EventForDisplay plus values the caller supplies. Both secondary
 * constructors pass values straight into the primary constructor, so adding a field means updating
 * all three parameter lists. In both, the checksum field is taken from checksumUsa on the source
 * event.
 */
package com.galdanor.eld.ui.log.events.details

import com.galdanor.eld.repository.EventLocationStatusCode
import com.galdanor.eld.repository.EventMalfunctionDiagnosticCode
import com.galdanor.eld.repository.EventMalfunctionDiagnosticDescription
import com.galdanor.eld.repository.EventOrigin
import com.galdanor.eld.repository.EventStatus
import com.galdanor.eld.repository.EventType
import app.eventmodel.EventForDisplay
import app.eld.model.AhnrInfo
import app.eld.model.Event2

/**
 * Immutable value holder: as a data class, its equality, hashCode and copy cover every constructor
 * property, so two instances built from the same event compare equal. Nullable fields stay null
 * when the source has no value, while dateTime, terminalTimeZoneId and syncState must always be
 * present.
 */
data class EventDetailsForDisplay(
    val uuid: String,
    val code: Int,
    val vin: String?,
    val cmvNumber: String?,
    val trailerNumbers: String?,
    val shippingDocumentNumber: String?,
    val type: EventType,
    val status: EventStatus,
    val dateTime: Long,
    val certifiedLogId: Long?,
    val origin: EventOrigin,
    val latitudeLongitudeStatus: EventLocationStatusCode?,
    val locationDescription: String?,
    val latitude: String?,
    val longitude: String?,
    val comment: String?,
    val syncState: Boolean,
    val malfunctionDiagnosticCode: EventMalfunctionDiagnosticCode?,
    val malfunctionDiagnosticDescription: EventMalfunctionDiagnosticDescription?,
    val checksum: String?,
    val terminalTimeZoneId: Long,
    val odometerStart: Double?,
    val odometerTotal: Double?,
    val engineHourStart: Long?,
    val engineHourTotal: Long?,
    val ahnr: AhnrInfo?,
    val offDutyTimeDeferred: Long?,
) {

    /**
     * Each field is filled from the Event2 property of the same meaning.
     */
    constructor(event: Event2) : this(
        uuid = event.uuid,
        code = event.code,
        vin = event.vin,
        cmvNumber = event.cmvNumber,
        trailerNumbers = event.trailerNumbers,
        shippingDocumentNumber = event.shippingDocumentNumber,
        type = event.type,
        status = event.status,
        dateTime = event.datetime,
        certifiedLogId = event.certifiedLogId,
        origin = event.origin,
        latitudeLongitudeStatus = event.latitudeLongitudeStatus,
        locationDescription = event.locationDescription,
        latitude = event.latitude,
        longitude = event.longitude,
        comment = event.comment,
        syncState = event.syncState,
        malfunctionDiagnosticCode = event.malfunctionDiagnosticCode,
        malfunctionDiagnosticDescription = event.malfunctionDiagnosticDescription,
        checksum = event.checksumUsa,
        terminalTimeZoneId = event.terminalTimeZoneId,
        odometerStart = event.odometerStart,
        odometerTotal = event.odometerTotal,
        engineHourStart = event.engineHourStart,
        engineHourTotal = event.engineHourTotal,
        ahnr = event.ahnr,
        offDutyTimeDeferred = event.offDutyTimeDeferred,
    )

    /**
     * Builds details from an EventForDisplay, which supplies most fields. The vin argument is
     * stored as cmvNumber, while vin, trailerNumbers and shippingDocumentNumber are set to null.
     * ahnr and offDutyTimeDeferred come only from the arguments and default to null, so a caller
     * passing just event and vin gets no AHNR info or deferred off-duty time.
     */
    constructor(
        event: EventForDisplay,
        vin: String?,
        ahnr: AhnrInfo? = null,
        offDutyTimeDeferred: Long? = null
    ) : this(
        uuid = event.uuid,
        code = event.code,
        vin = null,
        cmvNumber = vin,
        trailerNumbers = null,
        shippingDocumentNumber = null,
        type = event.type,
        status = event.status,
        dateTime = event.dateTime,
        certifiedLogId = event.certifiedLogId,
        origin = event.origin,
        latitudeLongitudeStatus = event.latitudeLongitudeStatus,
        locationDescription = event.locationDescription,
        latitude = event.latitude,
        longitude = event.longitude,
        comment = event.comment,
        syncState = event.syncState,
        malfunctionDiagnosticCode = event.malfunctionDiagnosticCode,
        malfunctionDiagnosticDescription = event.malfunctionDiagnosticDescription,
        checksum = event.checksumUsa,
        terminalTimeZoneId = event.terminalTimeZoneId,
        odometerStart = event.odometerStart,
        odometerTotal = event.odometerTotal,
        engineHourStart = event.engineHourStart,
        engineHourTotal = event.engineHourTotal,
        ahnr = ahnr,
        offDutyTimeDeferred = offDutyTimeDeferred
    )
}
