package com.galdanor.eld.network.real

import com.galdanor.eld.network.EldServer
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
import k5.t_2

/**
 * Every call goes through runOrAttach, so a caller may receive the result of an identical task
 * that is already running rather than a new request.
 */
internal class DvirApiImpl(private val networkOperationHelper: NetworkOperationHelper) :
    EldServer.DvirApi {

    /**
     * The returned stream is cold in form only; the task is handed to the task manager when this
     * method is called.
     */
    override fun signDvir(
        dvirId: Long,
        filePath: String,
        webLink: String,
    ): t_2<Boolean> {
        return networkOperationHelper.runOrAttach(SignDvirTask(dvirId, filePath, webLink))
    }

    override fun getDvirList(
        companyId: Long,
        driverId: Long,
        cmvNumber: String,
        versions: List<EldDvir.InspectionVersion>,
    ): t_2<List<Pair<String, DvirInspection2>>> {
        return networkOperationHelper.runOrAttach(
            DvirListTask(
                companyId,
                driverId,
                cmvNumber,
                versions,
            ),
        )
    }

    override fun createDvir(
        companyId: Long,
        inspection: DvirInspection2,
    ): t_2<DvirInspection2> {
        return networkOperationHelper.runOrAttach(CreateDvirTask(companyId, inspection))
    }

    override fun getDvirTemplates(): t_2<List<DvirDefectType2>> {
        return networkOperationHelper.runOrAttach(DvirTemplatesTask())
    }

    override fun updateDvirStatus(
        companyId: Long,
        photo: DvirPhoto2,
    ): t_2<Boolean> {
        return networkOperationHelper.runOrAttach(UpdateDvirStatusTask(companyId, photo))
    }

    override fun updateDvir(
        companyId: Long,
        inspection: DvirInspection2,
    ): t_2<DvirInspection2> {
        return networkOperationHelper.runOrAttach(UpdateDvirTask(companyId, inspection))
    }
}
