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
     * Several fields are filled from differently named Event2 properties, so they need checking
     * when Event2 changes: cmvNumber takes locationName, trailerNumbers takes subType, latitude
     * takes sourceName, longitude takes statusText.
     */
    constructor(event: Event2) : this(
        uuid = event.uuid,
        code = event.sequenceNumber,
        vin = event.vin,
        cmvNumber = event.locationName,
        trailerNumbers = event.subType,
        shippingDocumentNumber = event.signature,
        type = event.type,
        status = event.status,
        dateTime = event.timestamp,
        certifiedLogId = event.trailerId,
        origin = event.origin,
        latitudeLongitudeStatus = event.locationStatusCode,
        locationDescription = event.note,
        latitude = event.sourceName,
        longitude = event.statusText,
        comment = event.summary,
        syncState = event.isSynced,
        malfunctionDiagnosticCode = event.malfunctionDiagnosticCode,
        malfunctionDiagnosticDescription = event.malfunctionDescription,
        checksum = event.annotation,
        terminalTimeZoneId = event.durationSeconds,
        odometerStart = event.latitude,
        odometerTotal = event.longitude,
        engineHourStart = event.startTime,
        engineHourTotal = event.endTime,
        ahnr = event.snapshot,
        offDutyTimeDeferred = event.lastEditId,
    )

    /**
     * The vin argument goes into cmvNumber while vin itself is set to null, so a value passed as
     * vin appears only as cmvNumber.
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
