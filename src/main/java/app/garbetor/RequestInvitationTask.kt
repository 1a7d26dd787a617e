/*
 * Asks the server, using the task's session, to request an invitation for the given email address;
 * the task returns nothing.
 */
package app.garbetor

import com.galdanor.serverapi.eld.EldInviteThemselves
import task.ApiTask

class RequestInvitationTask(
    id: Long,
    private val email: String
) : ApiTask<Unit>(id) {
    override val name get() = "RequestInvitationTask"

    override fun execute() {
        requestInvitation()
    }

    protected fun requestInvitation() {
        EldInviteThemselves.requestInvitation(authSession, email)
    }
}
