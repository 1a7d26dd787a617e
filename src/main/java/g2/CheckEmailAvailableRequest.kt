package g2

import app.eld.tasks.ApplicationRxTask
import com.galdanor.serverapi.eld.EldUsers

/**
 * Asks whether an account with this email already exists.
 */
class CheckEmailAvailableRequest(private val email: String) : ApplicationRxTask<Boolean>() {
    override val name: String
        get() = "CheckEmailAvailableRequest"

    override fun execute(): Boolean = EldUsers.isUsernameAvailable(email)
}
