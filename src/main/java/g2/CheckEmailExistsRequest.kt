package g2

import app.eld.tasks.ApplicationRxTask
import com.galdanor.serverapi.eld.EldUsers

/**
 * Asks for the password reset email for the account of this email.
 */
class CheckEmailExistsRequest(private val email: String) : ApplicationRxTask<Boolean>() {
    override val name: String
        get() = "CheckEmailExistsRequest"

    override fun execute(): Boolean {
        EldUsers.removeDevice(email)
        return true
    }
}
