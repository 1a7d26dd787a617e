/*
 * Record of one vehicle inspection that groups its notes, defects and three nullable signatures:
 * reporter driver, mechanic and reviewing driver.
 */
package com.galdanor.serverapi.eld.entities.dvir

import com.galdanor.serverapi.eld.entities.Driver

/**
 * Only trailerIds and location are var and can be reassigned; operatingZone, the
 * mechanic-signature flag, driver name and company name must be non-null, and trailer plates are
 * kept as single strings.
 */
data class DvirInspection(
    val uuid: String?,
    val inspectionType: DvirInspectionType?,
    val companyId: Long?,
    val dateTime: Long?,
    val cmvNumber: String?,
    var trailerIds: String?,
    var location: String?,
    val autoAgentId: String?,
    val reporterDriverId: Long?,
    val notes: List<DvirNote>?,
    val defects: List<DvirDefect>?,
    val changeVersion: Long?,
    val operatingZone: Driver.OperatingZone,
    val vehiclePlateNumber: String?,
    val vehiclePlateJurisdiction: String?,
    val trailerPlateNumbers: String?,
    val trailerPlateJurisdictions: String?,
    val odometer: Double?,
    val odometerMeasurementUnit: Driver.MeasurementSystem?,
    val completedWithoutMechanicSignature: Boolean,
    val reporterDriverName: String,
    val companyName: String,
    val reporterDriverSignature: DvirReporterDriverSignature?,
    val mechanicSignature: DvirMechanicSignature?,
    val reviewingDriverSignature: DvirReviewingDriverSignature?
)
