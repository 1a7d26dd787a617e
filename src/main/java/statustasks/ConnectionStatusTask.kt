package statustasks

import app.eld.tasks.ApplicationRxTask
import com.galdanor.serverapi.eld.EldCommon

/**
 * Pings the CCMTA service through the server; any answer that is not an error counts.
 */
class ConnectionStatusTask : ApplicationRxTask<Boolean>() {
    override val name: String
        get() = "ConnectionStatusTask"

    override fun execute(): Boolean {
        EldCommon.pingCcmta()
        return true
    }
}
