package g2

import com.galdanor.serverapi.eld.EldUsers
import task.ApiTask

/**
 * Changes the driver's email; isChangeSupportEmails also moves the support emails to it.
 */
class SetEmailPreferenceRequest(
    driverId: Long,
    private val email: String,
    private val isChangeSupportEmails: Boolean,
) : ApiTask<Unit>(driverId) {
    override val name: String
        get() = "SetEmailPreferenceRequest[driver=$taskDriverId]"

    override fun execute() {
        EldUsers.setDriverStatus(authSession, email, isChangeSupportEmails)
    }
}
