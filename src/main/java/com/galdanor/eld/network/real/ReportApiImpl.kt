package com.galdanor.eld.network.real

import app.eld.model.ReleaseNote2
import com.galdanor.eld.network.EldServer
import k5.t_2
import routetasks.RoutesTask

/**
 * Wraps the routes task; concurrent calls for the same company may share one task.
 */
internal class ReportApiImpl(private val networkOperationHelper: NetworkOperationHelper) :
    EldServer.RouteApi {
    override fun getRoutes(companyId: Long): t_2<List<ReleaseNote2>> {
        return networkOperationHelper.runOrAttach(RoutesTask(companyId))
    }
}
