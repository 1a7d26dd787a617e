package app.eld.model

import com.galdanor.eld.repository.EventLocationStatusCode
import com.galdanor.eld.repository.EventMalfunctionDiagnosticCode
import com.galdanor.eld.repository.EventMalfunctionDiagnosticDescription
import com.galdanor.eld.repository.EventOrigin
import com.galdanor.eld.repository.EventStatus
import com.galdanor.eld.repository.EventType
import com.galdanor.eld.repository.OperatingZone
import com.galdanor.eld.repository.SortPriority

class Event2(
    val uuid: String,

    val webId: Long?,

    var companyId: Long?,

    /** Driver ID. */
    val driverId: Long?,

    val sourceAppId: String,

    /** Auto agent ID. */
    val agentId: String?,

    /** Log certification version. */
    val certificationVersion: Long?,

    /** Certified log ID. */
    val certifiedLogId: Long?,

    var checksumUsa: String?,

    var checksumCanada: String?,

    /** Vehicle (CMV) number. */
    val cmvNumber: String?,

    /** Vehicle VIN. */
    val vin: String?,

    /** Event code. */
    val code: Int,

    val comment: String?,

    val commentOriginator: String?,

    val dataDiagnosticIndicator: Boolean,

    val datetime: Long,

    val editDateTime: Long?,

    /** Distance since last valid coordinates (USA). */
    val distanceSinceLastValidCoordinatesUsa: Int?,

    /** Distance since last valid coordinates (Canada). */
    val distanceSinceLastValidCoordinatesCanada: Int?,

    val latitude: String?,

    val longitude: String?,

    val latitudeLongitudeStatus: EventLocationStatusCode?,

    val locationDescription: String?,

    /** Malfunction diagnostic code. */
    val malfunctionDiagnosticCode: EventMalfunctionDiagnosticCode?,

    /** Malfunction indicator status. */
    val malfunctionIndicator: Boolean,

    /** Malfunction diagnostic description. */
    val malfunctionDiagnosticDescription: EventMalfunctionDiagnosticDescription?,

    val odometerStart: Double?,

    val odometerTotal: Double?,

    val engineHourStart: Long?,

    val engineHourTotal: Long?,

    val origin: EventOrigin,

    val originator: String?,

    /** Event sequence id. */
    var sequenceId: Long?,

    val shippingDocumentNumber: String?,

    /** Event priority. */
    val sortPriority: SortPriority?,

    val status: EventStatus,

    var syncState: Boolean,

    var terminalTimeZoneId: Long,

    val trailerNumbers: String?,

    val type: EventType,

    val version: Long?,

    val offDutyTimeDeferred: Long?,

    /** Additional hours not recorded info. */
    val ahnr: AhnrInfo?,

    val operatingZone: OperatingZone
) {
    /** The event's time under the name the screens read. */
    val timestamp: Long get() = datetime

    /** The event's code under the name the screens read. */
    val sequenceNumber: Int get() = code

    /**
     * Equality covers every field except sourceAppId, so two events that differ only in source app
     * compare equal. The mutable fields (companyId, checksumUsa, checksumCanada, sequenceId, syncState,
     * terminalTimeZoneId) also take part, so changing one after insertion into a hash set or map
     * makes the entry unreachable.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // An exact class check rather than `is`, so a subclass instance never equals an Event2 and
        // symmetry holds.
        if (javaClass != other?.javaClass) return false

        other as Event2

        if (uuid != other.uuid) return false
        if (webId != other.webId) return false
        if (companyId != other.companyId) return false
        if (driverId != other.driverId) return false
        if (agentId != other.agentId) return false
        if (certificationVersion != other.certificationVersion) return false
        if (certifiedLogId != other.certifiedLogId) return false
        if (checksumUsa != other.checksumUsa) return false
        if (checksumCanada != other.checksumCanada) return false
        if (cmvNumber != other.cmvNumber) return false
        if (vin != other.vin) return false
        if (code != other.code) return false
        if (comment != other.comment) return false
        if (commentOriginator != other.commentOriginator) return false
        if (dataDiagnosticIndicator != other.dataDiagnosticIndicator) return false
        if (datetime != other.datetime) return false
        if (editDateTime != other.editDateTime) return false
        if (distanceSinceLastValidCoordinatesUsa != other.distanceSinceLastValidCoordinatesUsa) return false
        if (distanceSinceLastValidCoordinatesCanada != other.distanceSinceLastValidCoordinatesCanada) return false
        if (latitude != other.latitude) return false
        if (longitude != other.longitude) return false
        if (latitudeLongitudeStatus != other.latitudeLongitudeStatus) return false
        if (locationDescription != other.locationDescription) return false
        if (malfunctionDiagnosticCode != other.malfunctionDiagnosticCode) return false
        if (malfunctionIndicator != other.malfunctionIndicator) return false
        if (malfunctionDiagnosticDescription != other.malfunctionDiagnosticDescription) return false
        // Nullable Double is compared with boxed equals, so NaN equals NaN while 0.0 and -0.0
        // differ.
        if (odometerStart != other.odometerStart) return false
        if (odometerTotal != other.odometerTotal) return false
        if (engineHourStart != other.engineHourStart) return false
        if (engineHourTotal != other.engineHourTotal) return false
        if (origin != other.origin) return false
        if (originator != other.originator) return false
        if (sequenceId != other.sequenceId) return false
        if (shippingDocumentNumber != other.shippingDocumentNumber) return false
        if (sortPriority != other.sortPriority) return false
        if (status != other.status) return false
        if (syncState != other.syncState) return false
        if (terminalTimeZoneId != other.terminalTimeZoneId) return false
        if (trailerNumbers != other.trailerNumbers) return false
        if (type != other.type) return false
        if (version != other.version) return false
        if (offDutyTimeDeferred != other.offDutyTimeDeferred) return false
        if (ahnr != other.ahnr) return false
        if (operatingZone != other.operatingZone) return false

        return true
    }

    /**
     * Keep this in step with equals: every field hashed here must also be compared there. version
     * is compared but not hashed, and sourceAppId is skipped in both. Hashing a subset still keeps
     * equal events at equal hashes.
     */
    override fun hashCode(): Int {
        // Standard 31-multiplier fold. Starting from uuid and adding webId gives
        // uuid.hashCode() * 31 + webId.hashCode(); a null field adds 0. Int arithmetic wraps on
        // overflow, which is harmless here.
        var result = uuid.hashCode()
        result = 31 * result + (webId?.hashCode() ?: 0)
        result = 31 * result + (companyId?.hashCode() ?: 0)
        result = 31 * result + (driverId?.hashCode() ?: 0)
        result = 31 * result + (agentId?.hashCode() ?: 0)
        result = 31 * result + (certificationVersion?.hashCode() ?: 0)
        result = 31 * result + (certifiedLogId?.hashCode() ?: 0)
        result = 31 * result + (checksumUsa?.hashCode() ?: 0)
        result = 31 * result + (checksumCanada?.hashCode() ?: 0)
        result = 31 * result + (cmvNumber?.hashCode() ?: 0)
        result = 31 * result + (vin?.hashCode() ?: 0)
        // An Int already serves as its own hash, so no hashCode() call is needed.
        result = 31 * result + code
        result = 31 * result + (comment?.hashCode() ?: 0)
        result = 31 * result + (commentOriginator?.hashCode() ?: 0)
        result = 31 * result + dataDiagnosticIndicator.hashCode()
        result = 31 * result + datetime.hashCode()
        result = 31 * result + (editDateTime?.hashCode() ?: 0)
        // A nullable Int contributes its own value, or 0 when null, so a null trip and trip 0 hash
        // the same; equals still tells them apart.
        result = 31 * result + (distanceSinceLastValidCoordinatesUsa ?: 0)
        result = 31 * result + (distanceSinceLastValidCoordinatesCanada ?: 0)
        result = 31 * result + (latitude?.hashCode() ?: 0)
        result = 31 * result + (longitude?.hashCode() ?: 0)
        result = 31 * result + (latitudeLongitudeStatus?.hashCode() ?: 0)
        result = 31 * result + (locationDescription?.hashCode() ?: 0)
        result = 31 * result + (malfunctionDiagnosticCode?.hashCode() ?: 0)
        result = 31 * result + malfunctionIndicator.hashCode()
        result = 31 * result + (malfunctionDiagnosticDescription?.hashCode() ?: 0)
        result = 31 * result + (odometerStart?.hashCode() ?: 0)
        result = 31 * result + (odometerTotal?.hashCode() ?: 0)
        result = 31 * result + (engineHourStart?.hashCode() ?: 0)
        result = 31 * result + (engineHourTotal?.hashCode() ?: 0)
        result = 31 * result + origin.hashCode()
        result = 31 * result + (originator?.hashCode() ?: 0)
        result = 31 * result + (sequenceId?.hashCode() ?: 0)
        result = 31 * result + (shippingDocumentNumber?.hashCode() ?: 0)
        result = 31 * result + (sortPriority?.hashCode() ?: 0)
        result = 31 * result + status.hashCode()
        result = 31 * result + syncState.hashCode()
        result = 31 * result + terminalTimeZoneId.hashCode()
        result = 31 * result + (trailerNumbers?.hashCode() ?: 0)
        result = 31 * result + type.hashCode()
        result = 31 * result + (offDutyTimeDeferred?.hashCode() ?: 0)
        result = 31 * result + (ahnr?.hashCode() ?: 0)
        result = 31 * result + operatingZone.hashCode()
        return result
    }
}
