/*
 * Holds one inspection report: who reported it and for which company, the vehicle and trailer
 * identifiers and plates, the odometer reading, and up to three signatures. Equality and hashing
 * are written by hand rather than generated. Both cover the same field set, which leaves out
 * changeVersion. Two reports that differ only in changeVersion therefore count as the same report
 * in sets and maps. The class is open, but equals compares runtime classes, so a subclass instance
 * never equals a base instance.
 */
package dvir

import com.galdanor.eld.repository.MeasurementSystem
import com.galdanor.eld.repository.OperatingZone
import com.galdanor.eld.repository.entity.dvir.DvirInspectionType

/**
 * cmvNumber, trailerIds, location and autoAgentId are mutable and take part in equals and
 * hashCode. Changing one while the object sits in a HashSet or is a HashMap key leaves it filed
 * under its old hash, so later lookups miss it.
 */
open class DvirInspection3(
    val uuid: String,
    val companyId: Long,
    val inspectionType: DvirInspectionType,
    val dateTime: Long,
    var cmvNumber: String,
    var trailerIds: String?,
    var location: String?,
    var autoAgentId: String?,
    val reporterDriverId: Long,
    val isSynced: Boolean,
    val changeVersion: Long?,
    val operatingZone: OperatingZone,
    val vehiclePlateNumber: String?,
    val vehiclePlateJurisdiction: String?,
    val trailerPlateNumbers: String?,
    val trailerPlateJurisdictions: String?,
    val odometer: Double?,
    val odometerMeasurementUnit: MeasurementSystem?,
    val completedWithoutMechanicSignature: Boolean,
    val reporterDriverName: String,
    val companyName: String,
    val reportingDriverSignature: DvirReportingDriverSignature,
    val reviewingDriverSignature: DvirReviewingDriverSignature2?,
    val mechanicSignature: DvirMechanicSignature2?
) {

    // changeVersion is not part of equality or the hash code.
    override fun equals(other: Any?): Boolean {
        // A reference to the same object skips all field comparisons.
        if (this === other) return true
        // Exact class comparison is used instead of an is check, so subclasses never match. A null
        // argument fails here too, because other?.javaClass is then null.
        if (javaClass != other?.javaClass) return false
        // The cast cannot throw, because the line above already proved the classes match.
        other as DvirInspection3
        // Every field except changeVersion is compared, so two inspections that differ only in vehicle
        // compare equal and land in one hash bucket.
        if (uuid != other.uuid) return false
        if (companyId != other.companyId) return false
        if (inspectionType != other.inspectionType) return false
        if (dateTime != other.dateTime) return false
        if (cmvNumber != other.cmvNumber) return false
        if (trailerIds != other.trailerIds) return false
        if (location != other.location) return false
        if (autoAgentId != other.autoAgentId) return false
        if (reporterDriverId != other.reporterDriverId) return false
        // isSynced is compared, so the same report read before and after syncing counts as two
        // different objects.
        if (isSynced != other.isSynced) return false
        if (operatingZone != other.operatingZone) return false
        if (vehiclePlateNumber != other.vehiclePlateNumber) return false
        if (vehiclePlateJurisdiction != other.vehiclePlateJurisdiction) return false
        if (trailerPlateNumbers != other.trailerPlateNumbers) return false
        if (trailerPlateJurisdictions != other.trailerPlateJurisdictions) return false
        // odometer is a Double? and is compared as boxed values, so NaN equals NaN here, while
        // 0.0 and -0.0 are different.
        if (odometer != other.odometer) return false
        if (odometerMeasurementUnit != other.odometerMeasurementUnit) return false
        if (completedWithoutMechanicSignature != other.completedWithoutMechanicSignature) return false
        if (reporterDriverName != other.reporterDriverName) return false
        if (companyName != other.companyName) return false
        // The signatures are data classes, so this compares their fields, not their references.
        if (reportingDriverSignature != other.reportingDriverSignature) return false
        if (reviewingDriverSignature != other.reviewingDriverSignature) return false
        if (mechanicSignature != other.mechanicSignature) return false
        return true
    }

    /**
     * This must use exactly the fields equals compares. Adding a field here that equals ignores,
     * such as changeVersion, would let equal objects get different hashes.
     */
    override fun hashCode(): Int {
        // Each step multiplies by 31 and adds the next field's hash. Int overflow wraps silently,
        // which is acceptable for a hash.
        var result = uuid.hashCode()
        result = 31 * result + companyId.hashCode()
        result = 31 * result + inspectionType.hashCode()
        result = 31 * result + dateTime.hashCode()
        result = 31 * result + cmvNumber.hashCode()
        // A null field adds 0. A null trailerIds and a non-null one whose hash is 0 therefore feed
        // the same value at this step.
        result = 31 * result + (trailerIds?.hashCode() ?: 0)
        result = 31 * result + (location?.hashCode() ?: 0)
        result = 31 * result + (autoAgentId?.hashCode() ?: 0)
        result = 31 * result + reporterDriverId.hashCode()
        result = 31 * result + isSynced.hashCode()
        result = 31 * result + operatingZone.hashCode()
        result = 31 * result + (vehiclePlateNumber?.hashCode() ?: 0)
        result = 31 * result + (vehiclePlateJurisdiction?.hashCode() ?: 0)
        result = 31 * result + (trailerPlateNumbers?.hashCode() ?: 0)
        result = 31 * result + (trailerPlateJurisdictions?.hashCode() ?: 0)
        // Double.hashCode agrees with the boxed equality above. Every NaN hashes alike, while 0.0
        // and -0.0 hash differently, just as they compare unequal.
        result = 31 * result + (odometer?.hashCode() ?: 0)
        result = 31 * result + (odometerMeasurementUnit?.hashCode() ?: 0)
        result = 31 * result + completedWithoutMechanicSignature.hashCode()
        result = 31 * result + reporterDriverName.hashCode()
        result = 31 * result + companyName.hashCode()
        result = 31 * result + reportingDriverSignature.hashCode()
        result = 31 * result + (reviewingDriverSignature?.hashCode() ?: 0)
        result = 31 * result + (mechanicSignature?.hashCode() ?: 0)
        return result
    }
}
