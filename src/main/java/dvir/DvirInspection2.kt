/*
 * Extends DvirInspection3 with notes, defects and three photo slots, all held as mutable
 * properties outside the constructor. Because these properties are not constructor parameters,
 * copy builds a new instance through the constructor and then assigns them afterwards. Equality
 * and hashing run the parent versions first and then fold in these five extra properties, so two
 * inspections match only when both layers match.
 */
package dvir

import com.galdanor.eld.repository.MeasurementSystem
import com.galdanor.eld.repository.OperatingZone
import com.galdanor.eld.repository.entity.dvir.DvirInspectionType

/**
 * Every constructor argument is passed straight to DvirInspection3; this class stores none of them
 * itself.
 */
class DvirInspection2 (
	uuid: String,
	companyId: Long,
	inspectionType: DvirInspectionType,
	dateTime: Long,
	cmvNumber: String,
	trailerIds: String?,
	location: String?,
	autoAgentId: String?,
	reporterDriverId: Long,
	isSynced: Boolean,
	changeVersion: Long?,
	reportingDriverSignature: DvirReportingDriverSignature,
	reviewingDriverSignature: DvirReviewingDriverSignature2?,
	mechanicSignature: DvirMechanicSignature2?,
	operatingZone: OperatingZone,
	vehiclePlateNumber: String?,
	vehiclePlateJurisdiction: String?,
	trailerPlateNumbers: String?,
	trailerPlateJurisdictions: String?,
	odometer: Double?,
	odometerMeasurementUnit: MeasurementSystem?,
	completedWithoutMechanicSignature: Boolean,
	reporterDriverName: String,
	companyName: String
) : DvirInspection3(
	uuid,
	companyId,
	inspectionType,
	dateTime,
	cmvNumber,
	trailerIds,
	location,
	autoAgentId,
	reporterDriverId,
	isSynced,
	changeVersion,
	operatingZone,
	vehiclePlateNumber,
	vehiclePlateJurisdiction,
	trailerPlateNumbers,
	trailerPlateJurisdictions,
	odometer,
	odometerMeasurementUnit,
	completedWithoutMechanicSignature,
	reporterDriverName,
	companyName,
	reportingDriverSignature,
	reviewingDriverSignature,
	mechanicSignature
) {

	/**
	 * A newly constructed instance has no notes, defects or photos until a caller assigns them.
	 */
	var notes: List<DvirInspectionNote> = emptyList()
	var defects: List<DvirDefect2> = emptyList()

	var driverSignature: DvirPhoto2? = null
	/**
	 * This is a separate value from the constructor's mechanicSignature, which is a
	 * DvirMechanicSignature2 handed to the parent; this property holds a DvirPhoto2.
	 */
	var mechanicSignature2: DvirPhoto2? = null
	var reviewerSignature: DvirPhoto2? = null


	/**
	 * Works like a data-class copy: any argument left out takes the current value. A list passed
	 * in by the caller is used as it is; the default lists are new instances, but the note and
	 * defect objects inside them are the same references as in this instance.
	 */
	fun copy(
		uuid: String = this.uuid,
		companyId: Long = this.companyId,
		inspectionType: DvirInspectionType = this.inspectionType,
		dateTime: Long = this.dateTime,
		cmvNumber: String = this.cmvNumber,
		trailerIds: String? = this.trailerIds,
		location: String? = this.location,
		autoAgentId: String? = this.autoAgentId,
		reporterDriverId: Long = this.reporterDriverId,
		isSynced: Boolean = this.isSynced,
		changeVersion: Long? = this.changeVersion,
		reportingDriverSignature: DvirReportingDriverSignature = this.reportingDriverSignature.copy(),
		reviewingDriverSignature: DvirReviewingDriverSignature2? = this.reviewingDriverSignature?.copy(),
		mechanicSignature: DvirMechanicSignature2? = this.mechanicSignature?.copy(),
		notes: List<DvirInspectionNote> = this.notes.toMutableList(),
		defects: List<DvirDefect2> = this.defects.toMutableList(),
		driverSignature: DvirPhoto2? = this.driverSignature?.copy(),
		mechanicSignature2: DvirPhoto2? = this.mechanicSignature2?.copy(),
		reviewerSignature: DvirPhoto2? = this.reviewerSignature?.copy(),
		operatingZone: OperatingZone = this.operatingZone,
		vehiclePlateNumber: String? = this.vehiclePlateNumber,
		vehiclePlateJurisdiction: String? = this.vehiclePlateJurisdiction,
		trailerPlateNumbers: String? = this.trailerPlateNumbers,
		trailerPlateJurisdictions: String? = this.trailerPlateJurisdictions,
		odometer: Double? = this.odometer,
		odometerMeasurementUnit: MeasurementSystem? = this.odometerMeasurementUnit,
		completedWithoutMechanicSignature: Boolean = this.completedWithoutMechanicSignature,
		reporterDriverName: String = this.reporterDriverName,
		companyName: String = this.companyName
	): DvirInspection2 {

		// Only the constructor-backed fields go through here. Without the assignments below, the
		// five extra properties would stay at their empty or null defaults.
		val inspection = DvirInspection2(
			uuid = uuid,
			companyId = companyId,
			inspectionType = inspectionType,
			dateTime = dateTime,
			cmvNumber = cmvNumber,
			trailerIds = trailerIds,
			location = location,
			autoAgentId = autoAgentId,
			reporterDriverId = reporterDriverId,
			isSynced = isSynced,
			changeVersion = changeVersion,
			reportingDriverSignature = reportingDriverSignature,
			reviewingDriverSignature = reviewingDriverSignature,
			mechanicSignature = mechanicSignature,
			operatingZone = operatingZone,
			vehiclePlateNumber = vehiclePlateNumber,
			vehiclePlateJurisdiction = vehiclePlateJurisdiction,
			trailerPlateNumbers = trailerPlateNumbers,
			trailerPlateJurisdictions = trailerPlateJurisdictions,
			odometer = odometer,
			odometerMeasurementUnit = odometerMeasurementUnit,
			completedWithoutMechanicSignature = completedWithoutMechanicSignature,
			reporterDriverName = reporterDriverName,
			companyName = companyName
		)

		// These assignments must follow construction. Dropping any one of them resets that
		// property in the copy, which then no longer equals the original.
		inspection.notes = notes
		inspection.defects = defects
		inspection.driverSignature = driverSignature
		inspection.mechanicSignature2 = mechanicSignature2
		inspection.reviewerSignature = reviewerSignature

		return inspection
	}

	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (javaClass != other?.javaClass) return false
		// Parent equality runs first, so a mismatch in any inherited field returns false before
		// the lists, which are compared element by element with each element's equals.
		if (!super.equals(other)) return false

		other as DvirInspection2

		if (notes != other.notes) return false
		if (defects != other.defects) return false
		if (driverSignature != other.driverSignature) return false
		if (mechanicSignature2 != other.mechanicSignature2) return false
		if (reviewerSignature != other.reviewerSignature) return false

		return true
	}

	/**
	 * Starts from the parent hash and folds in each extra property with the multiplier 31, and
	 * null photos add 0. It uses the same five properties that equals compares, so equal
	 * inspections always hash alike.
	 */
	override fun hashCode(): Int {
		var result = super.hashCode()
		result = 31 * result + notes.hashCode()
		result = 31 * result + defects.hashCode()
		result = 31 * result + (driverSignature?.hashCode() ?: 0)
		result = 31 * result + (mechanicSignature2?.hashCode() ?: 0)
		result = 31 * result + (reviewerSignature?.hashCode() ?: 0)
		return result
	}

}
