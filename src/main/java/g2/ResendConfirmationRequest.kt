package g2

import app.eld.tasks.ApplicationRxTask
import com.galdanor.serverapi.eld.EldUsers
import com.galdanor.serverapi.entities.auth.Credentials

/**
 * Asks the server to send the account confirmation message again.
 */
class ResendConfirmationRequest(private val credentials: Credentials) : ApplicationRxTask<Boolean>() {
    override val name: String
        get() = "ResendConfirmationRequest"

    override fun execute(): Boolean {
        EldUsers.changeCredentials(credentials)
        return true
    }
}
