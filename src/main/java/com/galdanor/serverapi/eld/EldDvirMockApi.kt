/*
 * Stands in for EldDvirApi with no server access: each method ignores its arguments, list queries
 * return empty lists, the upload does nothing, and create and update return a newly built
 * placeholder DvirInspection instead of the one passed in.
 */
package com.galdanor.serverapi.eld

import com.galdanor.serverapi.eld.entities.Driver
import com.galdanor.serverapi.eld.entities.dvir.DvirDefectType
import com.galdanor.serverapi.eld.entities.dvir.DvirInspection
import com.galdanor.serverapi.eld.entities.dvir.DvirInspectionType
import com.galdanor.serverapi.eld.entities.dvir.DvirPhoto
import com.galdanor.serverapi.eld.entities.dvir.DvirReporterDriverSignature
import com.galdanor.serverapi.entities.auth.AuthSession
import java.io.File
import java.io.FileInputStream
import java.io.InputStream

class EldDvirMockApi : EldDvirApi {
    /**
     * Always an empty list, so callers see no defect types.
     */
    override fun getDefectTypes(): List<DvirDefectType> = emptyList()

    /**
     * Discards the file and uuid; nothing is stored or sent.
     */
    override fun uploadPhoto(authSession: AuthSession, file: File, uuid: String) {}

    override fun downloadFile(webLink: String): InputStream = FileInputStream("")

    /**
     * Ignores the given inspection and builds one of zeros, empty strings, empty lists and nulls,
     * with type VEHICLE, zone USA and 1L as the twelfth argument; only the signature photo time,
     * taken from System.currentTimeMillis() at the call, differs between results.
     */
    override fun createInspection(authSession: AuthSession, inspection: DvirInspection) = DvirInspection(
        "",
        DvirInspectionType.VEHICLE,
        0L,
        0L,
        "",
        "",
        null,
        null,
        0L,
        emptyList(),
        emptyList(),
        1L,
        Driver.OperatingZone.USA,
        "",
        "",
        "",
        "",
        null,
        null,
        false,
        "",
        "",
        DvirReporterDriverSignature(0L, "", 0L, DvirPhoto("", System.currentTimeMillis(), "")),
        null,
        null,
    )

    override fun getInspections(authSession: AuthSession, companyId: Long, cmvNumber: String, inspectionsVersions: List<EldDvir.InspectionVersion>): List<EldDvir.InspectionWithId> = emptyList()

    /**
     * Returns the same placeholder as createInspection, so the caller never gets its own edits
     * back.
     */
    override fun updateInspection(authSession: AuthSession, inspection: DvirInspection) = DvirInspection(
        "",
        DvirInspectionType.VEHICLE,
        0L,
        0L,
        "",
        "",
        null,
        null,
        0L,
        emptyList(),
        emptyList(),
        1L,
        Driver.OperatingZone.USA,
        "",
        "",
        "",
        "",
        null,
        null,
        false,
        "",
        "",
        DvirReporterDriverSignature(0L, "", 0L, DvirPhoto("", System.currentTimeMillis(), "")),
        null,
        null,
    )
}
