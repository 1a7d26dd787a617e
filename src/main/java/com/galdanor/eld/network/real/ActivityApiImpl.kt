package com.galdanor.eld.network.real

import com.galdanor.eld.network.EldServer
import k5.t_2
import messagetasks.MessagesTask

/**
 * Message requests may attach to an identical task already running.
 */
internal class ActivityApiImpl(private val networkOperationHelper: NetworkOperationHelper) :
    EldServer.MessageApi {
    override fun getMessages(
        companyId: Long,
        driverId: Long,
    ): t_2<List<String>> {
        return networkOperationHelper.runOrAttach(MessagesTask(companyId, driverId))
    }
}
