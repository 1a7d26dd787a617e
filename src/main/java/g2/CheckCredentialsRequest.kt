package g2

import app.eld.tasks.ApplicationRxTask
import com.galdanor.serverapi.eld.EldUsers
import com.galdanor.serverapi.entities.auth.Credentials

/**
 * Signs up with the credentials, accepting the given versions of the legal documents.
 */
class CheckCredentialsRequest(
    private val credentials: Credentials,
    private val termsVersion: Int,
    private val privacyVersion: Int,
) : ApplicationRxTask<Boolean>() {
    override val name: String
        get() = "CheckCredentialsRequest"

    override fun execute(): Boolean {
        EldUsers.registerCredentials(credentials, termsVersion, privacyVersion)
        return true
    }
}
