package com.galdanor.eld.network.real

import com.galdanor.eld.network.EldServer
import notificationtasks.AcknowledgeNotificationsTask
import notificationtasks.NotificationsTask

/**
 * Adapter that turns notification calls into tasks and suspends on them through the shared helper,
 * so every call gets the authorization hooks.
 */
internal class RemoteRemoteNotificationsApiImpl(private val networkOperationHelper: NetworkOperationHelper) :
    EldServer.DriverApi {
    override suspend fun getNotifications(
        companyId: Long,
        driverId: Long,
    ): List<Any> = networkOperationHelper.runSuspended(NotificationsTask(companyId, driverId))

    override suspend fun acknowledgeNotifications(
        companyId: Long,
        ids: List<Long>,
    ) = networkOperationHelper.runSuspended(AcknowledgeNotificationsTask(companyId, ids))
}
