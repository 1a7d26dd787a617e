package com.galdanor.eld.network.real

import com.galdanor.eld.network.TelematicsApi
import io.reactivex.Single
import telematics.TelematicsData
import telematicstasks.TelematicsDataTask

internal class RecordApiImpl(
    private val networkOperationHelper: NetworkOperationHelper,
) : TelematicsApi {
    override fun getLogRecord(
        driverId: Long,
        version: Int,
    ): Single<TelematicsData> {
        // Uses run, not runOrAttach, so each request gets its own task; two calls with different
        // versions stay separate.
        return networkOperationHelper.run(TelematicsDataTask(driverId, version))
    }
}
