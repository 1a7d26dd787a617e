package notificationtasks

import app.mapping.RemoteNotificationMapper
import com.galdanor.serverapi.eld.EldNotifications
import task.ApiTask

class NotificationsTask(driverId: Long, private val companyId: Long) : ApiTask<List<Any>>(driverId) {
    override val name: String
        get() = "NotificationsTask[company=$companyId]"

    override fun execute(): List<Any> =
        RemoteNotificationMapper.mapNotifications(EldNotifications.getNotifications(authSession, companyId))
}
