package app.eld.model

import com.galdanor.eld.repository.EventLocationStatusCode
import com.galdanor.eld.repository.EventMalfunctionDiagnosticCode
import com.galdanor.eld.repository.EventMalfunctionDiagnosticDescription
import com.galdanor.eld.repository.EventOrigin
import com.galdanor.eld.repository.EventStatus
import com.galdanor.eld.repository.EventType
import com.galdanor.eld.repository.OperatingZone
import com.galdanor.eld.repository.SortPriority

internal class Event2(
    val uuid: String,

    val serverId: Long?,

    var parentEventId: Long?,

    /** Event log id. */
    val logId: Long?,

    val sourceAppId: String,

    /** Driver ID. */
    val driverId: String?,

    /** Vehicle ID. */
    val vehicleId: Long?,

    /** Trailer ID. */
    val trailerId: Long?,

    var annotation: String?,

    var comment: String?,

    /** Location name. */
    val locationName: String?,

    /** Location address. */
    val address: String?,

    /** Event sequence id. */
    val sequenceNumber: Int,

    val remark: String?,

    val createdBy: String?,

    val isOffline: Boolean,

    val timestamp: Long,

    val odometer: Long?,

    /** Trip number, if applicable. */
    val tripNumber: Int?,

    /** A shipment number, if applicable. */
    val shipmentNumber: Int?,

    val sourceName: String?,

    val statusText: String?,

    val locationStatusCode: EventLocationStatusCode?,

    val note: String?,

    /** Malfunction diagnostic code. */
    val malfunctionDiagnosticCode: EventMalfunctionDiagnosticCode?,

    /** Is the event diagnostic. */
    val isDiagnostic: Boolean,

    /** Malfunction diagnostic description. */
    val malfunctionDescription: EventMalfunctionDiagnosticDescription?,

    val latitude: Double?,

    val longitude: Double?,

    val startTime: Long?,

    val endTime: Long?,

    val origin: EventOrigin,

    val reason: String?,

    /** Event number. */
    var recordNumber: Long?,

    val signature: String?,

    /** Event priority. */
    val sortPriority: SortPriority?,

    val status: EventStatus,

    var synced: Boolean,

    var durationSeconds: Long,

    val subType: String?,

    val type: EventType,

    val cycleId: Long?,

    val lastEditId: Long?,

    /** Snapshot of event info. */
    val snapshot: AhnrInfo?,

    val operatingZone: OperatingZone
) {
    /**
     * Equality covers every field except sourceAppId, so two events that differ only in source app
     * compare equal. The mutable fields (parentEventId, annotation, comment, recordNumber, synced,
     * durationSeconds) also take part, so changing one after insertion into a hash set or map
     * makes the entry unreachable.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // An exact class check rather than `is`, so a subclass instance never equals an Event2 and
        // symmetry holds.
        if (javaClass != other?.javaClass) return false

        other as Event2

        if (uuid != other.uuid) return false
        if (serverId != other.serverId) return false
        if (parentEventId != other.parentEventId) return false
        if (logId != other.logId) return false
        if (driverId != other.driverId) return false
        if (vehicleId != other.vehicleId) return false
        if (trailerId != other.trailerId) return false
        if (annotation != other.annotation) return false
        if (comment != other.comment) return false
        if (locationName != other.locationName) return false
        if (address != other.address) return false
        if (sequenceNumber != other.sequenceNumber) return false
        if (remark != other.remark) return false
        if (createdBy != other.createdBy) return false
        if (isOffline != other.isOffline) return false
        if (timestamp != other.timestamp) return false
        if (odometer != other.odometer) return false
        if (tripNumber != other.tripNumber) return false
        if (shipmentNumber != other.shipmentNumber) return false
        if (sourceName != other.sourceName) return false
        if (statusText != other.statusText) return false
        if (locationStatusCode != other.locationStatusCode) return false
        if (note != other.note) return false
        if (malfunctionDiagnosticCode != other.malfunctionDiagnosticCode) return false
        if (isDiagnostic != other.isDiagnostic) return false
        if (malfunctionDescription != other.malfunctionDescription) return false
        // Nullable Double is compared with boxed equals, so NaN equals NaN while 0.0 and -0.0
        // differ.
        if (latitude != other.latitude) return false
        if (longitude != other.longitude) return false
        if (startTime != other.startTime) return false
        if (endTime != other.endTime) return false
        if (origin != other.origin) return false
        if (reason != other.reason) return false
        if (recordNumber != other.recordNumber) return false
        if (signature != other.signature) return false
        if (sortPriority != other.sortPriority) return false
        if (status != other.status) return false
        if (synced != other.synced) return false
        if (durationSeconds != other.durationSeconds) return false
        if (subType != other.subType) return false
        if (type != other.type) return false
        if (cycleId != other.cycleId) return false
        if (lastEditId != other.lastEditId) return false
        if (snapshot != other.snapshot) return false
        if (operatingZone != other.operatingZone) return false

        return true
    }

    /**
     * Keep this in step with equals: every field hashed here must also be compared there. cycleId
     * is compared but not hashed, and sourceAppId is skipped in both. Hashing a subset still keeps
     * equal events at equal hashes.
     */
    override fun hashCode(): Int {
        // Standard 31-multiplier fold. Starting from uuid and adding serverId gives
        // uuid.hashCode() * 31 + serverId.hashCode(); a null field adds 0. Int arithmetic wraps on
        // overflow, which is harmless here.
        var result = uuid.hashCode()
        result = 31 * result + (serverId?.hashCode() ?: 0)
        result = 31 * result + (parentEventId?.hashCode() ?: 0)
        result = 31 * result + (logId?.hashCode() ?: 0)
        result = 31 * result + (driverId?.hashCode() ?: 0)
        result = 31 * result + (vehicleId?.hashCode() ?: 0)
        result = 31 * result + (trailerId?.hashCode() ?: 0)
        result = 31 * result + (annotation?.hashCode() ?: 0)
        result = 31 * result + (comment?.hashCode() ?: 0)
        result = 31 * result + (locationName?.hashCode() ?: 0)
        result = 31 * result + (address?.hashCode() ?: 0)
        // An Int already serves as its own hash, so no hashCode() call is needed.
        result = 31 * result + sequenceNumber
        result = 31 * result + (remark?.hashCode() ?: 0)
        result = 31 * result + (createdBy?.hashCode() ?: 0)
        result = 31 * result + isOffline.hashCode()
        result = 31 * result + timestamp.hashCode()
        result = 31 * result + (odometer?.hashCode() ?: 0)
        // A nullable Int contributes its own value, or 0 when null, so a null trip and trip 0 hash
        // the same; equals still tells them apart.
        result = 31 * result + (tripNumber ?: 0)
        result = 31 * result + (shipmentNumber ?: 0)
        result = 31 * result + (sourceName?.hashCode() ?: 0)
        result = 31 * result + (statusText?.hashCode() ?: 0)
        result = 31 * result + (locationStatusCode?.hashCode() ?: 0)
        result = 31 * result + (note?.hashCode() ?: 0)
        result = 31 * result + (malfunctionDiagnosticCode?.hashCode() ?: 0)
        result = 31 * result + isDiagnostic.hashCode()
        result = 31 * result + (malfunctionDescription?.hashCode() ?: 0)
        result = 31 * result + (latitude?.hashCode() ?: 0)
        result = 31 * result + (longitude?.hashCode() ?: 0)
        result = 31 * result + (startTime?.hashCode() ?: 0)
        result = 31 * result + (endTime?.hashCode() ?: 0)
        result = 31 * result + origin.hashCode()
        result = 31 * result + (reason?.hashCode() ?: 0)
        result = 31 * result + (recordNumber?.hashCode() ?: 0)
        result = 31 * result + (signature?.hashCode() ?: 0)
        result = 31 * result + (sortPriority?.hashCode() ?: 0)
        result = 31 * result + status.hashCode()
        result = 31 * result + synced.hashCode()
        result = 31 * result + durationSeconds.hashCode()
        result = 31 * result + (subType?.hashCode() ?: 0)
        result = 31 * result + type.hashCode()
        result = 31 * result + (lastEditId?.hashCode() ?: 0)
        result = 31 * result + (snapshot?.hashCode() ?: 0)
        result = 31 * result + operatingZone.hashCode()
        return result
    }
}
