/*
 * Implements DvirApi as a thin adapter. Each method wraps its arguments in one task from the
 * dvirtasks package and hands it to the shared NetworkOperationHelper, which applies auth hooks
 * before the task manager runs it. Every method here uses runOrAttach and returns the task's
 * result as a Single, with no caching or mapping in this class.
 */
package com.galdanor.eld.network.real

import com.galdanor.eld.network.DvirApi
import com.galdanor.serverapi.eld.EldDvir
import dvir.DvirDefectType2
import dvir.DvirInspection2
import dvir.DvirPhoto2
import dvirtasks.CreateDvirTask
import dvirtasks.DvirListTask
import dvirtasks.DvirTemplatesTask
import dvirtasks.SignDvirTask
import dvirtasks.UpdateDvirStatusTask
import dvirtasks.UpdateDvirTask
import io.reactivex.Single

internal class DvirApiImpl(private val networkOperationHelper: NetworkOperationHelper) :
    DvirApi {

    override fun downloadPhoto(
        driverId: Long,
        photoPath: String,
        webLink: String,
    ): Single<Boolean> {
        // downloadPhoto builds a SignDvirTask from the driver id, photo path and web link, and the
        // Boolean result is whatever that task emits.
        return networkOperationHelper.runOrAttach(SignDvirTask(driverId, photoPath, webLink))
    }

    override fun getInspections(
        driverId: Long,
        companyId: Long,
        cmvNumber: String,
        versions: List<EldDvir.InspectionVersion>,
    ): Single<List<Pair<String, DvirInspection2>>> {
        // The version list is passed through unchanged, and each result pair couples a String with
        // its DvirInspection2.
        return networkOperationHelper.runOrAttach(
            DvirListTask(
                driverId,
                companyId,
                cmvNumber,
                versions,
            ),
        )
    }

    override fun uploadInspection(
        driverId: Long,
        inspection: DvirInspection2,
    ): Single<DvirInspection2> {
        return networkOperationHelper.runOrAttach(CreateDvirTask(driverId, inspection))
    }

    override fun getDefectTypes(): Single<List<DvirDefectType2>> {
        return networkOperationHelper.runOrAttach(DvirTemplatesTask())
    }

    override fun uploadPhoto(
        driverId: Long,
        photo: DvirPhoto2,
    ): Single<Boolean> {
        return networkOperationHelper.runOrAttach(UpdateDvirStatusTask(driverId, photo))
    }

    override fun updateInspection(
        driverId: Long,
        inspection: DvirInspection2,
    ): Single<DvirInspection2> {
        return networkOperationHelper.runOrAttach(UpdateDvirTask(driverId, inspection))
    }
}
