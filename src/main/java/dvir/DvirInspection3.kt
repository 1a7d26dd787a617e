package dvir

import com.galdanor.eld.repository.MeasurementSystem
import com.galdanor.eld.repository.OperatingZone
import com.galdanor.eld.repository.entity.dvir.DvirInspectionType

/**
 * Equality and hashing are written out by hand, so a new constructor field is left out of both
 * until it is added to equals and hashCode together.
 */
open class DvirInspection3(
    val uuid: String,
    val createdAt: Long,
    val inspectionType: DvirInspectionType,
    val dateTime: Long,
    var cmvNumber: String,
    var driverNotes: String?,
    var mechanicNotes: String?,
    var repairNotes: String?,
    val odometer: Long,
    val isSafeToOperate: Boolean,
    val vehicleId: Long?,
    val operatingZone: OperatingZone,
    val location: String?,
    val locationName: String?,
    val remarks: String?,
    val signatureName: String?,
    val fuelLevel: Double?,
    val measurementSystem: MeasurementSystem?,
    val isReviewed: Boolean,
    val reporterDriverName: String,
    val companyName: String,
    val reportingDriverSignature: DvirReportingDriverSignature,
    val reviewingDriverSignature: DvirReviewingDriverSignature2?,
    val mechanicSignature: DvirMechanicSignature2?
) {

    // vehicleId is not part of equality or the hash code.
    override fun equals(other: Any?): Boolean {
        // A class check rather than an instanceof check means a subclass instance never equals a
        // DvirInspection3, even with the same fields, which keeps equals symmetric for this open
        // class.
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as DvirInspection3
        // Every field except vehicleId is compared, so two inspections that differ only in vehicle
        // compare equal and land in one hash bucket.
        if (uuid != other.uuid) return false
        if (createdAt != other.createdAt) return false
        if (inspectionType != other.inspectionType) return false
        if (dateTime != other.dateTime) return false
        // cmvNumber and the three notes fields are var, so changing one after the object is in a
        // HashSet or used as a HashMap key changes its hash and the entry can no longer be found.
        if (cmvNumber != other.cmvNumber) return false
        if (driverNotes != other.driverNotes) return false
        if (mechanicNotes != other.mechanicNotes) return false
        if (repairNotes != other.repairNotes) return false
        if (odometer != other.odometer) return false
        if (isSafeToOperate != other.isSafeToOperate) return false
        if (operatingZone != other.operatingZone) return false
        if (location != other.location) return false
        if (locationName != other.locationName) return false
        if (remarks != other.remarks) return false
        if (signatureName != other.signatureName) return false
        // fuelLevel is a Double? and is compared as boxed values, so NaN equals NaN here, while
        // 0.0 and -0.0 are different.
        if (fuelLevel != other.fuelLevel) return false
        if (measurementSystem != other.measurementSystem) return false
        if (isReviewed != other.isReviewed) return false
        if (reporterDriverName != other.reporterDriverName) return false
        if (companyName != other.companyName) return false
        if (reportingDriverSignature != other.reportingDriverSignature) return false
        if (reviewingDriverSignature != other.reviewingDriverSignature) return false
        if (mechanicSignature != other.mechanicSignature) return false
        return true
    }

    /**
     * This must use exactly the fields equals compares. Adding a field here that equals ignores,
     * such as vehicleId, would let equal objects get different hashes.
     */
    override fun hashCode(): Int {
        var result = uuid.hashCode()
        result = 31 * result + createdAt.hashCode()
        result = 31 * result + inspectionType.hashCode()
        result = 31 * result + dateTime.hashCode()
        result = 31 * result + cmvNumber.hashCode()
        // A null nullable field adds 0, so a null note and a note whose hash is 0 give the same
        // hash, which is allowed since equals still tells them apart.
        result = 31 * result + (driverNotes?.hashCode() ?: 0)
        result = 31 * result + (mechanicNotes?.hashCode() ?: 0)
        result = 31 * result + (repairNotes?.hashCode() ?: 0)
        result = 31 * result + odometer.hashCode()
        result = 31 * result + isSafeToOperate.hashCode()
        result = 31 * result + operatingZone.hashCode()
        result = 31 * result + (location?.hashCode() ?: 0)
        result = 31 * result + (locationName?.hashCode() ?: 0)
        result = 31 * result + (remarks?.hashCode() ?: 0)
        result = 31 * result + (signatureName?.hashCode() ?: 0)
        result = 31 * result + (fuelLevel?.hashCode() ?: 0)
        result = 31 * result + (measurementSystem?.hashCode() ?: 0)
        result = 31 * result + isReviewed.hashCode()
        result = 31 * result + reporterDriverName.hashCode()
        result = 31 * result + companyName.hashCode()
        result = 31 * result + reportingDriverSignature.hashCode()
        result = 31 * result + (reviewingDriverSignature?.hashCode() ?: 0)
        result = 31 * result + (mechanicSignature?.hashCode() ?: 0)
        return result
    }
}
