/*
 * Sends the notification token to the server through EldUsers.assignDevice under authSession,
 * giving back Unit because the declared result type is Any.
 */
package app.serverapi.tasks

import com.galdanor.serverapi.eld.EldUsers
import com.galdanor.serverapi.exceptions.NetworkException
import task.ApiTask

class UpdateNotificationTokenTask(private val driverId: Long, private val token: String) :
    ApiTask<Any>(driverId) {

    override val name: String
        get() = "UpdateNotificationTokenTask[driver=" + driverId + "]"

    @Throws(NetworkException::class)
    override fun execute(): Any {
        updateNotificationToken()
        return Unit
    }

    @Throws(NetworkException::class)
    fun updateNotificationToken() {
        // The token is passed on as given; no empty check happens here.
        EldUsers.assignDevice(authSession, token)
    }
}
