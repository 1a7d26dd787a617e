package dot.inspection.canadianevents

import app.eld.model.AhnrInfo
import com.galdanor.eld.repository.EventLocationStatusCode
import com.galdanor.eld.repository.EventMalfunctionDiagnosticCode
import com.galdanor.eld.repository.EventMalfunctionDiagnosticDescription
import com.galdanor.eld.repository.EventOrigin
import com.galdanor.eld.repository.EventStatus
import com.galdanor.eld.repository.EventType
import items.ListItem
import lornedex.TimelineSplitRules
import records.EngineHoursRecord
import records.OdometerRecord

/**
 * One event of the Canadian inspection list with the readings its type shows: the location for
 * the events shown under the Canadian rules, the start or end readings, the unassigned driving of
 * an AHNR row and the comment.
 */
class DotInspectionCanadianEventItem(
    val uuid: String,
    eventSequenceId: Long?,
    type: EventType,
    val eventCode: Int,
    val status: EventStatus? = null,
    val origin: EventOrigin? = null,
    timestamp: Long? = null,
    editDateTimestamp: Long?,
    val timezoneId: Long?,
    vin: String?,
    us: Boolean,
    val odometerStart: OdometerRecord? = null,
    odometerEnd: OdometerRecord? = null,
    val engineHoursStart: EngineHoursRecord? = null,
    engineHoursEnd: EngineHoursRecord? = null,
    location: String? = null,
    locationCode: EventLocationStatusCode? = null,
    val latitude: String? = null,
    val longitude: String? = null,
    canada: Boolean = false,
    distanceTraveledSinceValidCoordiantes: Int? = null,
    defaultComment: String?,
    val commentOriginator: String?,
    val timelineSplitRules: TimelineSplitRules,
    driving: AhnrInfo? = null,
    malfunctionCode: EventMalfunctionDiagnosticCode? = null,
    malfunctionDescription: EventMalfunctionDiagnosticDescription? = null,
    val offDutyTimeDeferred: Long? = null,
    val showDate: Boolean = false
) : ListItem {
    val sequenceId = eventSequenceId
    val eventType = type
    val dateTime = timestamp
    val editDateTime = editDateTimestamp
    val vehicleId = vin
    val isShowVehicleId = us
    val isShowTimezone = us
    val odometerTotal = odometerEnd
    val engineHoursTotal = engineHoursEnd
    val locationDescription = location
    val latitudeLongitudeStatus = locationCode
    val isShowLocation = canada
    val distanceSinceLastValidCoordinates = distanceTraveledSinceValidCoordiantes
    val comment = defaultComment
    val ahnr = driving
    val malfunctionDiagnosticCode = malfunctionCode
    val malfunctionDiagnosticDescription = malfunctionDescription
}
