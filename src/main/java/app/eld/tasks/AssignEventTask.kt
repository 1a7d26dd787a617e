/*
 * Assigns one event, identified by its uuid, to the log with the given web id through a single
 * server call, and reports true once that call returns.
 */
package app.eld.tasks

import com.galdanor.serverapi.eld.EldEvents
import com.galdanor.serverapi.exceptions.NetworkException
import task.ApiTask
import app.eld.model.DriverInCompanyWithInfo

internal class AssignEventTask(
    private val driver: DriverInCompanyWithInfo,
    private val eventUuid: String,
    private val webId: Long,
    private val comment: String,
) : ApiTask<Boolean>(driver.infoId) {
    override val name: String
        get() = "AssignEventTask"

    @Throws(NetworkException::class)
    override fun execute(): Boolean {
        EldEvents.assignEvent(authSession, eventUuid, webId, comment)
        // True is returned unconditionally; a failed call surfaces as the thrown NetworkException
        // rather than as false.
        return true
    }
}
