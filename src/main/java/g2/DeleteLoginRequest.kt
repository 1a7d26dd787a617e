package g2

import com.galdanor.serverapi.eld.EldUsers
import task.ApiTask

/**
 * Deletes the driver's login on the server.
 */
class DeleteLoginRequest(driverId: Long) : ApiTask<Boolean>(driverId) {
    override val name: String
        get() = "DeleteLoginRequest[driver=$taskDriverId]"

    override fun execute(): Boolean {
        EldUsers.logout(authSession)
        return true
    }
}
