package app.serverapi.tasks

import app.eld.tasks.ApplicationRxTask
import com.galdanor.serverapi.eld.EldCommon

/**
 * Asks which work server serves this API version.
 */
class GetVersionOperation : ApplicationRxTask<String>() {
    override val name: String
        get() = "GetVersionOperation"

    override fun execute(): String = EldCommon.getWorkServerUrl("1.17").url
}
