/*
 * Fetches the Canadian certification id for the given ELD id from EldCommon and returns that
 * string as received.
 */
package app.serverapi.tasks

import com.galdanor.serverapi.eld.EldCommon
import com.galdanor.serverapi.exceptions.NetworkException
import app.eld.tasks.ApplicationRxTask

class GetEldCanadaCertificationIdTask(private val eldId: String) :
    ApplicationRxTask<String>() {
    override val name: String
        get() = "GetEldCanadaCertificationIdTask"

    @Throws(NetworkException::class)
    override fun execute(): String {
        return EldCommon.getCanadaCertificationId(eldId)
    }
}
