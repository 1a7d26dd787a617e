package app.serverapi.tasks

import app.eld.tasks.ApplicationRxTask
import com.galdanor.serverapi.eld.EldCommon

/**
 * Fetches the server's current time in milliseconds.
 */
class GetServerTimeOperation : ApplicationRxTask<Long>() {
    override val name: String
        get() = "GetServerTimeOperation"

    override fun execute(): Long = EldCommon.getServerTime()
}
