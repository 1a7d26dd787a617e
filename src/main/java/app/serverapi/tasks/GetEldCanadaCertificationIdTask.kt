package app.serverapi.tasks

import com.galdanor.serverapi.eld.EldCommon
import com.galdanor.serverapi.exceptions.NetworkException
import task.BaseTask

class GetEldCanadaCertificationIdTask(private val eldId: String) :
    BaseTask<String?>() {
    override val name: String
        get() = "GetEldCanadaCertificationIdTask"

    @Throws(NetworkException::class)
    override fun f(): String {
        // The eldId is passed as given. Network failures propagate as NetworkException.
        return EldCommon.getEldCanadaCertificationId(eldId)
    }
}
