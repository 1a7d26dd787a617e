package com.galdanor.eld.network.real

import com.galdanor.eld.network.EldServer
import k5.t_2
import telematics.TelematicsData
import telematicstasks.TelematicsDataTask

internal class RecordApiImpl(
    private val networkOperationHelper: NetworkOperationHelper,
) : EldServer.TelematicsApi {
    override fun getTelematicsData(
        companyId: Long,
        count: Int,
    ): t_2<TelematicsData> {
        // Uses run, not runOrAttach, so each request gets its own task; two calls with different
        // counts stay separate.
        return networkOperationHelper.run(TelematicsDataTask(companyId, count))
    }
}
