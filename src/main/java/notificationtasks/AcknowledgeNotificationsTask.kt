package notificationtasks

import com.galdanor.serverapi.eld.EldNotifications
import task.ApiTask

/**
 * Removes the notifications with these ids on the server.
 */
class AcknowledgeNotificationsTask(driverId: Long, private val ids: List<Long>) : ApiTask<Unit>(driverId) {
    override val name: String
        get() = "AcknowledgeNotificationsTask$ids"

    override fun execute() {
        EldNotifications.removeNotifications(authSession, ids)
    }
}
