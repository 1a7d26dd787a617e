/*
 * Implements DriverApi with suspend calls. getDrivers runs a NotificationsTask and removeDrivers
 * runs an AcknowledgeNotificationsTask, each through runSuspended, so failures surface as
 * exceptions in the caller's coroutine.
 */
package com.galdanor.eld.network.real

import com.galdanor.eld.network.DriverApi
import notificationtasks.AcknowledgeNotificationsTask
import notificationtasks.NotificationsTask

internal class RemoteRemoteNotificationsApiImpl(private val networkOperationHelper: NetworkOperationHelper) :
    DriverApi {
    override suspend fun getDrivers(
        driverId: Long,
        companyId: Long,
    ): List<Any> = networkOperationHelper.runSuspended(NotificationsTask(driverId, companyId))

    override suspend fun removeDrivers(
        driverId: Long,
        ids: List<Long>,
    ) = networkOperationHelper.runSuspended(AcknowledgeNotificationsTask(driverId, ids))
}
