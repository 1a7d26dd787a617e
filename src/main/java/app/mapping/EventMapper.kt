/*
 * Converts ELD events between the server Event entity and the local Event2 model in both
 * directions. toLocalEvent reads each server field, turns coded strings and numbers into
 * repository enums, derives the sort priority and operating zone, and builds Event2 positionally.
 * It then checks that deferral and AHNR events carry their required payloads. toServerEvent
 * reverses the mapping, turning UNDEFINED diagnostic enums back into nulls. Operating-zone
 * conversion in both directions is delegated to DriverMapper.
 */
package app.mapping

import app.eld.model.AhnrInfo
import app.eld.model.Event2
import com.galdanor.eld.objectutils.ObjectMappingException
import com.galdanor.eld.repository.EventLocationStatusCode
import com.galdanor.eld.repository.EventMalfunctionDiagnosticCode
import com.galdanor.eld.repository.EventMalfunctionDiagnosticDescription
import com.galdanor.eld.repository.EventOrigin
import com.galdanor.eld.repository.EventStatus
import com.galdanor.eld.repository.EventType
import com.galdanor.eld.repository.OperatingZone
import com.galdanor.eld.repository.SortPriority
import com.galdanor.serverapi.eld.entities.AdditionalHoursNotRecordedData
import com.galdanor.serverapi.eld.entities.Event

object EventMapper {
    @JvmStatic
    @Throws(ObjectMappingException::class)
    fun toLocalEvent(src: Event, terminalTimeZoneId: Long): Event2 {
        try {
            val eventType = EventType.fromCode(src.type)
            val uuid = src.uuid
            val sourceAppId = src.sourceAppId
            val eventStatus = EventStatus.fromCode(src.status)
            val code = src.code
            val origin = EventOrigin.fromCode(src.origin)
            val id = src.webId
            val version = src.version
            val checksumUsa = src.checksumUsa
            val checksumCanada = src.checksumCanada
            val time = src.time
            val editDateTime = src.editDateTime
            val sequenceNumber = src.sequenceNumber
            val companyId = src.companyId
            val driverId = src.driverId
            val eventMalfunctionDiagnosticCode =
                EventMalfunctionDiagnosticCode.fromCode(src.malfunctionDiagnosticCode)
            val eventMalfunctionDiagnosticDescription =
                EventMalfunctionDiagnosticDescription.fromDescription(src.malfunctionDiagnosticDescription)
            val location = src.location
            val longitude = src.longitude
            val latitude = src.latitude
            val eventLocationStatusCode = EventLocationStatusCode.fromCode(src.latitudeLongitudeStatus)
            val distanceSinceLastValidCoordinatesUsa = src.distanceSinceLastValidCoordinatesUsa
            val distanceSinceLastValidCoordinatesCanada = src.distanceSinceLastValidCoordinatesCanada
            val isMalfunctionIndicator = src.isMalfunctionIndicator
            val isDataDiagnosticIndicator = src.isDataDiagnosticIndicator
            val certifiedLogId = src.certifiedLogId
            val comment = src.comment
            val commentOriginator = src.commentOriginator
            val shippingDocumentNumber = src.shippingDocumentNumber
            val odometerTotal = src.odometerTotal
            val odometerStart = src.odometerStart
            val engineHourTotal = src.engineHourTotal
            val engineHourStart = src.engineHourStart
            val vin = src.vin
            val agentId = src.agentId
            val originator = src.originator
            val cmvNumber = src.cmvNumber
            val trailerNumbers = src.trailerNumbers
            val certificationVersion = src.certificationVersion
            // Sort priority is not sent by the server. It is derived from the event type together
            // with the raw event code.
            val sortPriority = SortPriority.forEventType(eventType, src.code)
            val offDutyDeferralStartTimeLocal = src.offDutyTimeDeferred
            val src2: AdditionalHoursNotRecordedData? = src.additionalHoursNotRecordedData
            // The AHNR payload is optional on the wire. When it is absent, ahnrInfo stays null,
            // which the ADDITIONAL_HOURS_NOT_RECORDED check below rejects.
            val ahnrInfo =
                src2?.let {
                    AhnrInfo(
                        it.relatedLogId,
                        it.beginningWorkShift,
                        it.endWorkShift,
                        it.loggedInOnDuty,
                        it.loggedInOffDuty
                    )
                }
            val operatingZone: OperatingZone = DriverMapper.toOperatingZone(src.operatingZone)
            // Arguments are positional, so their order must match the Event2 constructor. The
            // literal true and terminalTimeZoneId come from this mapper rather than from src.
            val result = Event2(
                uuid, id, companyId, driverId, sourceAppId, agentId, certificationVersion,
                certifiedLogId, checksumUsa, checksumCanada,
                cmvNumber, vin, code, comment, commentOriginator, isDataDiagnosticIndicator,
                time, editDateTime, distanceSinceLastValidCoordinatesUsa,
                distanceSinceLastValidCoordinatesCanada,
                latitude, longitude, eventLocationStatusCode, location,
                eventMalfunctionDiagnosticCode, isMalfunctionIndicator, eventMalfunctionDiagnosticDescription,
                odometerStart, odometerTotal, engineHourStart, engineHourTotal, origin, originator,
                sequenceNumber, shippingDocumentNumber, sortPriority, eventStatus,
                true, terminalTimeZoneId, trailerNumbers, eventType, version,
                offDutyDeferralStartTimeLocal, ahnrInfo, operatingZone
            )

            // Rejects events that lack the data their type needs. The exceptions thrown here are
            // caught below and rethrown as ObjectMappingException.
            when (result.type) {
                EventType.OFF_DUTY_DEFERRAL -> {
                    // A deferral event with code 0 may omit the deferral time. For example, code 1
                    // with a null offDutyTimeDeferred throws, while code 0 with null passes.
                    if (result.code != 0 && null == result.offDutyTimeDeferred) {
                        throw Exception(describeEvent(result, "does not contain deferral time"))
                    }
                }
                EventType.ADDITIONAL_HOURS_NOT_RECORDED -> {
                    // Every AHNR event must carry its payload, whatever its code.
                    if (null == result.ahnr) {
                        throw Exception(describeEvent(result, "\"addition hours not recorded data\""))
                    }
                }
                else -> {}
            }

            return result
        } catch (ex: Throwable) {
            throw ObjectMappingException(ex)
        }
    }

    /**
     * Builds the server Event from a local Event2. Unlike toLocalEvent, it declares no
     * ObjectMappingException and does not catch failures, so any exception reaches the caller
     * unchanged.
     */
    fun toServerEvent(src: Event2): Event {
        var codeString: String? = null
        val eventMalfunctionDiagnosticCode = src.malfunctionDiagnosticCode
        // Both a null code and UNDEFINED are sent as null, so the server never receives the
        // UNDEFINED placeholder.
        if (eventMalfunctionDiagnosticCode != null
            && eventMalfunctionDiagnosticCode != EventMalfunctionDiagnosticCode.UNDEFINED
        ) {
            codeString = eventMalfunctionDiagnosticCode.code
        }
        // The description follows the same rule: null or UNDEFINED becomes a null string.
        var descriptionString: String? = null
        val eventMalfunctionDiagnosticDescription = src.malfunctionDiagnosticDescription
        if (eventMalfunctionDiagnosticDescription != null
            && eventMalfunctionDiagnosticDescription != EventMalfunctionDiagnosticDescription.UNDEFINED
        ) {
            descriptionString = eventMalfunctionDiagnosticDescription.description
        }

        // Src.datetime fills the slot that toLocalEvent reads as src.time; the positional order
        // must match the Event constructor.
        return Event(
            src.webId,
            src.version,
            src.uuid,
            src.sourceAppId,
            src.datetime,
            src.editDateTime,
            src.sequenceId,
            src.companyId,
            src.driverId,
            src.cmvNumber,
            src.shippingDocumentNumber,
            src.trailerNumbers,
            src.originator,
            src.vin,
            src.agentId,
            src.status.code,
            src.type.code,
            src.code,
            src.origin.code,
            codeString,
            descriptionString,
            src.locationDescription,
            src.latitude,
            src.longitude,
            src.latitudeLongitudeStatus?.code,
            src.odometerTotal,
            src.odometerStart,
            src.engineHourTotal,
            src.engineHourStart,
            src.distanceSinceLastValidCoordinatesUsa,
            src.distanceSinceLastValidCoordinatesCanada,
            src.malfunctionIndicator,
            src.dataDiagnosticIndicator,
            src.certifiedLogId,
            src.certificationVersion,
            src.comment,
            src.checksumUsa,
            src.checksumCanada,
            src.commentOriginator,
            src.offDutyTimeDeferred,
            src.ahnr?.let {
                // The local AHNR info is copied field by field into the server payload, and stays
                // null when the event has none.
                AdditionalHoursNotRecordedData(
                    it.relatedLogId,
                    it.beginningWorkShift,
                    it.endWorkShift,
                    it.loggedInOnDuty,
                    it.loggedInOffDuty
                )
            },
            DriverMapper.toDriverOperatingZone(src.operatingZone)
        )
    }

    /**
     * Builds the message text for the payload checks, naming the event's uuid, type and code so
     * the failing event can be found.
     */
    private fun describeEvent(event: Event2, message: String): String {
        return "Event " + event.uuid + " type: " + event.type + " code: " + event.code + " " + message
    }
}
