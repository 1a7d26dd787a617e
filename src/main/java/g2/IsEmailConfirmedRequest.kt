package g2

import com.galdanor.serverapi.eld.EldUsers
import task.ApiTask

/**
 * The server answers for the driver only once the account is confirmed; an unconfirmed account
 * comes back as an error.
 */
class IsEmailConfirmedRequest(driverId: Long) : ApiTask<Boolean>(driverId) {
    override val name: String
        get() = "IsEmailConfirmedRequest[driver=$taskDriverId]"

    override fun execute(): Boolean {
        EldUsers.getCurrentDriver(authSession)
        return true
    }
}
