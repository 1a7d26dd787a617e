package app.serverapi.tasks

import app.eld.tasks.ApplicationRxTask
import com.galdanor.eld.state.authorization.AuthSessionStore
import com.galdanor.eld.state.support.SupportLogInfo

/**
 * Sends the support logs of a signed-in driver with that driver's session.
 */
class SendSupportLogOperation(
    private val sessionStore: AuthSessionStore,
    private val supportLogInfo: SupportLogInfo,
) : ApplicationRxTask<Boolean>() {
    override val name: String
        get() = "SendSupportLogOperation[${supportLogInfo.note}]"

    override fun execute(): Boolean {
        sendSupportLogs(sessionStore.getSession(supportLogInfo.driverId!!), supportLogInfo)
        return true
    }
}
