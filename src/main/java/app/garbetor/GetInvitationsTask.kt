/*
 * Fetches the session's invitations from the server and maps each one to the local Invitation type
 * in the server's order. An empty server list gives an empty result.
 */
package app.garbetor

import app.mapping.FleetInvitationMapper
import com.galdanor.eld.objectutils.entity.invite.Invitation
import com.galdanor.serverapi.eld.EldInviteThemselves
import task.ApiTask

class GetInvitationsTask(
    id: Long
) : ApiTask<List<Invitation>>(id) {
    override val name get() = "GetInvitationsTask"

    override fun execute(): List<Invitation> {
        return EldInviteThemselves.getInvitations(authSession)
            .map { FleetInvitationMapper.instance.toInvitation(it) }
    }
}
