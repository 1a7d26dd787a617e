/*
 * Converts DVIR inspection data between API entities and repository records in both directions.
 * The inbound functions, toDefectTypeRecords and toInspectionRecord, demand non-null fields
 * through !! and wrap any failure in ObjectMappingException. toApiInspection, the outbound
 * function, has no such wrapper. Each signature record keeps only its photo uuid, while the full
 * photo record sits on a separate inspection property; toApiInspection joins each signature back
 * to its photo. Enum values are translated constant by constant with exhaustive when expressions,
 * and operating zone and measurement unit conversion is delegated to DriverMapper.
 */
package app.mapping

import com.galdanor.eld.objectutils.ObjectMappingException
import com.galdanor.eld.repository.entity.dvir.DvirCorrectiveAction as RepositoryDvirCorrectiveAction
import com.galdanor.eld.repository.entity.dvir.DvirDefectCategory as RepositoryDvirDefectCategory
import com.galdanor.eld.repository.entity.dvir.DvirDefectSeverity as RepositoryDvirDefectSeverity
import com.galdanor.eld.repository.entity.dvir.DvirInspectionType as RepositoryDvirInspectionType
import com.galdanor.eld.repository.entity.dvir.DvirRole as RepositoryDvirRole
import com.galdanor.serverapi.eld.entities.dvir.DvirCorrectiveAction
import com.galdanor.serverapi.eld.entities.dvir.DvirDefect
import com.galdanor.serverapi.eld.entities.dvir.DvirDefectCategory
import com.galdanor.serverapi.eld.entities.dvir.DvirDefectSeverity
import com.galdanor.serverapi.eld.entities.dvir.DvirDefectType
import com.galdanor.serverapi.eld.entities.dvir.DvirInspection
import com.galdanor.serverapi.eld.entities.dvir.DvirInspectionType
import com.galdanor.serverapi.eld.entities.dvir.DvirMechanicSignature
import com.galdanor.serverapi.eld.entities.dvir.DvirNote
import com.galdanor.serverapi.eld.entities.dvir.DvirPhoto
import com.galdanor.serverapi.eld.entities.dvir.DvirReporterDriverSignature
import com.galdanor.serverapi.eld.entities.dvir.DvirReviewingDriverSignature
import com.galdanor.serverapi.eld.entities.dvir.DvirRole
import dvir.DvirDefect2
import dvir.DvirDefectType2
import dvir.DvirInspection2
import dvir.DvirMechanicSignature2
import dvir.DvirInspectionNote
import dvir.DvirPhoto2
import dvir.DvirReportingDriverSignature
import dvir.DvirReviewingDriverSignature2

object DvirInspectionMapper {
    /**
     * Maps each API defect type to one record, keeping list order, and an empty list gives an
     * empty list. A null id, name, category, isOther or sortOrder throws, so one bad element fails
     * the whole list.
     */
    @Throws(ObjectMappingException::class)
    fun toDefectTypeRecords(defectTypes: List<DvirDefectType>): List<DvirDefectType2> =
        try {
            defectTypes.map {
                DvirDefectType2(
                    it.id!!,
                    it.name!!,
                    when (it.category!!) {
                        // This when lists every category constant, so a constant added to the API
                        // enum needs a branch here before the code compiles.
                        DvirDefectCategory.VEHICLE -> RepositoryDvirDefectCategory.VEHICLE
                        DvirDefectCategory.TRAILER -> RepositoryDvirDefectCategory.TRAILER
                    },
                    it.isOther!!,
                    it.sortOrder!!
                )
            }
        } catch (e: Throwable) {
            // Catching Throwable means any failure, not just a null check, reaches callers as
            // ObjectMappingException with the cause kept.
            throw ObjectMappingException(e)
        }

    /**
     * uuid, companyId, inspectionType, dateTime, cmvNumber, reporterDriverId, the reporter
     * signature with its photo, notes and defects must be non-null. Trailer, location, plate,
     * odometer, reviewer and mechanic values may be null and are passed through as they are.
     */
    @Throws(ObjectMappingException::class)
    fun toInspectionRecord(apiEntity: DvirInspection): DvirInspection2 {
        return try {
            // The signature records built in this call hold only the photo uuid, and the photo
            // records themselves are attached in apply below.
            DvirInspection2(
                apiEntity.uuid!!,
                apiEntity.companyId!!,
                when (apiEntity.inspectionType!!) {
                    DvirInspectionType.VEHICLE -> RepositoryDvirInspectionType.VEHICLE
                    DvirInspectionType.PRE_TRIP -> RepositoryDvirInspectionType.PRE_TRIP
                    DvirInspectionType.POST_TRIP -> RepositoryDvirInspectionType.POST_TRIP
                },
                apiEntity.dateTime!!,
                apiEntity.cmvNumber!!,
                apiEntity.trailerIds,
                apiEntity.location,
                apiEntity.autoAgentId,
                apiEntity.reporterDriverId!!,
                true,
                apiEntity.changeVersion,
                toReporterSignatureRecord(apiEntity.reporterDriverSignature!!),
                toReviewerSignatureRecord(apiEntity.reviewingDriverSignature),
                toMechanicSignatureRecord(apiEntity.mechanicSignature),
                DriverMapper.toOperatingZone(apiEntity.operatingZone),
                apiEntity.vehiclePlateNumber,
                apiEntity.vehiclePlateJurisdiction,
                apiEntity.trailerPlateNumbers,
                apiEntity.trailerPlateJurisdictions,
                apiEntity.odometer,
                apiEntity.odometerMeasurementUnit?.let {
                    // The unit is converted only when it is present, so a missing unit stays null
                    // and DriverMapper is never given null.
                    DriverMapper.toMeasurementSystem(
                        it
                    )
                },
                apiEntity.completedWithoutMechanicSignature,
                apiEntity.reporterDriverName,
                apiEntity.companyName
            ).apply {
                // The inspection uuid is passed down so that each note and defect record carries
                // its parent's id.
                notes = toNoteRecords(apiEntity.notes!!, apiEntity.uuid!!)
                defects = toDefectRecords(apiEntity.defects!!, apiEntity.uuid!!)
                // The reporter photo was already required by toReporterSignatureRecord. The
                // reviewer and mechanic photos use safe calls and stay null when either the
                // signature or its photo is absent.
                driverSignature = toPhotoRecord(apiEntity.reporterDriverSignature!!.photo)
                reviewerSignature = toPhotoRecord(apiEntity.reviewingDriverSignature?.photo)
                mechanicSignature2 = toPhotoRecord(apiEntity.mechanicSignature?.photo)
            }
        } catch (e: Throwable) {
            // This wrapper also covers the private helpers called above, which throw plain
            // exceptions themselves.
            throw ObjectMappingException(e)
        }
    }

    /**
     * Called only inside toInspectionRecord's try. A null uuid, reporterName, reporterRole,
     * dateTime or note fails the whole mapping.
     */
    private fun toNoteRecords(
        notes: List<DvirNote>,
        inspectionId: String
    ): List<DvirInspectionNote> =
        notes.map {
            DvirInspectionNote(
                it.uuid!!,
                inspectionId,
                it.reporterName!!,
                when (it.reporterRole!!) {
                    DvirRole.DRIVER -> RepositoryDvirRole.DRIVER
                    DvirRole.WEB_MECHANIC -> RepositoryDvirRole.WEB_MECHANIC
                    DvirRole.MOBILE_MECHANIC -> RepositoryDvirRole.MOBILE_MECHANIC
                    DvirRole.REVIEWER -> RepositoryDvirRole.REVIEWER
                },
                it.dateTime!!,
                it.note!!
            )
        }

    /**
     * A null photo gives null. Otherwise uuid is required, dateTime and link are copied, and the
     * second constructor argument is left null.
     */
    private fun toPhotoRecord(photo: DvirPhoto?) =
        photo?.let { DvirPhoto2(it.uuid!!, null, it.dateTime, it.link) }

    private fun toPhotoRecords(photos: List<DvirPhoto>) = photos.mapNotNull { toPhotoRecord(it) }

    /**
     * There is no try here, so a signature whose photo is missing or has no uuid surfaces as a
     * plain NullPointerException. A null changeVersion becomes 0L, so an unversioned record is
     * returned with version 0.
     */
    fun toApiInspection(dbEntity: DvirInspection2): DvirInspection {
        return DvirInspection(
            dbEntity.uuid,
            when (dbEntity.inspectionType) {
                RepositoryDvirInspectionType.VEHICLE -> DvirInspectionType.VEHICLE
                RepositoryDvirInspectionType.PRE_TRIP -> DvirInspectionType.PRE_TRIP
                RepositoryDvirInspectionType.POST_TRIP -> DvirInspectionType.POST_TRIP
            },
            dbEntity.companyId,
            dbEntity.dateTime,
            dbEntity.cmvNumber,
            dbEntity.trailerIds,
            dbEntity.location,
            dbEntity.autoAgentId,
            dbEntity.reporterDriverId,
            toApiNotes(dbEntity.notes),
            toApiDefects(dbEntity.defects),
            dbEntity.changeVersion ?: 0L,
            DriverMapper.toDriverOperatingZone(dbEntity.operatingZone),
            dbEntity.vehiclePlateNumber,
            dbEntity.vehiclePlateJurisdiction,
            dbEntity.trailerPlateNumbers,
            dbEntity.trailerPlateJurisdictions,
            dbEntity.odometer,
            dbEntity.odometerMeasurementUnit?.let { DriverMapper.toDriverMeasurementSystem(it) },
            dbEntity.completedWithoutMechanicSignature,
            dbEntity.reporterDriverName,
            dbEntity.companyName,
            toApiReporterSignature(dbEntity.reportingDriverSignature, dbEntity.driverSignature),
            toApiMechanicSignature(dbEntity.mechanicSignature, dbEntity.mechanicSignature2),
            toApiReviewerSignature(dbEntity.reviewingDriverSignature, dbEntity.reviewerSignature)
        )
    }

    /**
     * Copies each note and maps its role back. The inspection id held on each note record is not
     * part of the API note.
     */
    private fun toApiNotes(notes: List<DvirInspectionNote>) =
        notes.map {
            DvirNote(
                it.uuid,
                it.reporterName,
                when (it.reporterRole) {
                    RepositoryDvirRole.DRIVER -> DvirRole.DRIVER
                    RepositoryDvirRole.WEB_MECHANIC -> DvirRole.WEB_MECHANIC
                    RepositoryDvirRole.MOBILE_MECHANIC -> DvirRole.MOBILE_MECHANIC
                    RepositoryDvirRole.REVIEWER -> DvirRole.REVIEWER
                },
                it.dateTime,
                it.note,

            )
        }

    /**
     * Every defect record gets the parent inspection id, and its photos are converted into
     * attachments. uuid, type, requireCorrection and photos must be non-null, while remarks may be
     * null.
     */
    private fun toDefectRecords(defects: List<DvirDefect>, inspectionId: String) = defects.map {
        DvirDefect2(
            it.uuid!!,
            inspectionId,
            it.type!!,
            it.remarks,
            it.requireCorrection!!,
            toRepositorySeverity(it.severity)
        ).apply { attachments = toPhotoRecords(it.photos!!) }
    }

    /**
     * Covers both severity constants, and toApiSeverity performs the reverse mapping.
     */
    private fun toRepositorySeverity(severity: DvirDefectSeverity) = when (severity) {
        DvirDefectSeverity.MINOR -> RepositoryDvirDefectSeverity.MINOR
        DvirDefectSeverity.MAJOR -> RepositoryDvirDefectSeverity.MAJOR
    }

    /**
     * Builds each API defect from uuid, id, isOther, description, attachments and severity.
     */
    private fun toApiDefects(defects: List<DvirDefect2>) = defects.map {
        DvirDefect(
            it.uuid,
            it.id,
            it.isOther,
            it.description,
            toApiPhotos(it.attachments),
            toApiSeverity(it.severity)
        )
    }

    private fun toApiSeverity(severity: RepositoryDvirDefectSeverity) = when (severity) {
        RepositoryDvirDefectSeverity.MINOR -> DvirDefectSeverity.MINOR
        RepositoryDvirDefectSeverity.MAJOR -> DvirDefectSeverity.MAJOR
    }

    // Photos without a uuid are not sent to the server
    private fun toApiPhoto(photo: DvirPhoto2?): DvirPhoto? {
        // Returns null both when the photo itself is missing and when its uuid is null. Callers
        // that apply !! to the result therefore throw in either case.
        val uuid = photo?.uuid ?: return null
        return DvirPhoto(uuid, photo.dateTime, photo.webLink)
    }

    /**
     * Leaves out photos without a uuid; for example, three attachments where one lacks a uuid give
     * two API photos.
     */
    private fun toApiPhotos(photos: List<DvirPhoto2>) = photos.mapNotNull { toApiPhoto(it) }

    /**
     * Reporter id, name, dateTime, photo and photo uuid must all be present. Only the uuid of the
     * photo is stored in the record.
     */
    private fun toReporterSignatureRecord(signature: DvirReporterDriverSignature) =
        DvirReportingDriverSignature(
            signature.reporterDriverId!!,
            signature.name!!,
            signature.dateTime!!,
            signature.photo!!.uuid!!
        )

    /**
     * Joins the stored signature with the separately stored photo. If that photo is missing or has
     * no uuid, !! throws.
     */
    private fun toApiReporterSignature(
        signature: DvirReportingDriverSignature,
        photo: DvirPhoto2?
    ) =
        DvirReporterDriverSignature(
            signature.driverId,
            signature.name,
            signature.dateTime,
            toApiPhoto(photo)!!
        )

    /**
     * A null signature gives a null record. A present signature needs every field, including the
     * photo and its uuid.
     */
    private fun toReviewerSignatureRecord(signature: DvirReviewingDriverSignature?) =
        signature?.let {
            DvirReviewingDriverSignature2(
                it.reviewingDriverId!!,
                it.name!!,
                it.dateTime!!,
                it.photo!!.uuid!!
            )
        }

    /**
     * A null signature stays null. A signature that is present but has no usable photo throws.
     */
    private fun toApiReviewerSignature(
        signature: DvirReviewingDriverSignature2?,
        photo: DvirPhoto2?
    ) = signature?.let {
        DvirReviewingDriverSignature(
            it.driverId,
            it.name,
            it.dateTime,
            toApiPhoto(photo)!!
        )
    }

    /**
     * A null signature gives null. The corrective action is mapped constant by constant, and name,
     * dateTime and the photo uuid are required.
     */
    private fun toMechanicSignatureRecord(signature: DvirMechanicSignature?) =
        signature?.let {
            DvirMechanicSignature2(
                it.name!!,
                when (it.correctiveAction!!) {
                    DvirCorrectiveAction.CORRECTED -> RepositoryDvirCorrectiveAction.CORRECTED
                    DvirCorrectiveAction.UNNECESSARY -> RepositoryDvirCorrectiveAction.UNNECESSARY
                },
                it.dateTime!!,
                it.photo!!.uuid!!
            )
        }

    /**
     * Uses the same pairing as the reporter signature: once a signature exists, its photo must
     * have a uuid.
     */
    private fun toApiMechanicSignature(signature: DvirMechanicSignature2?, photo: DvirPhoto2?) =
        signature?.let {
            DvirMechanicSignature(
                it.name,
                it.dateTime,
                when (it.correctiveAction) {
                    RepositoryDvirCorrectiveAction.CORRECTED -> DvirCorrectiveAction.CORRECTED
                    RepositoryDvirCorrectiveAction.UNNECESSARY -> DvirCorrectiveAction.UNNECESSARY
                },
                toApiPhoto(photo)!!
            )
        }
}
