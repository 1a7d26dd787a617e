/*
 * Fetches the current session's fleet manager info from the server and converts the server object
 * to the local FleetManagerInfo type through the shared mapper.
 */
package app.garbetor

import app.mapping.FleetInvitationMapper
import com.galdanor.eld.objectutils.entity.invite.FleetManagerInfo
import com.galdanor.serverapi.eld.EldInviteThemselves
import task.ApiTask

class GetFleetManagerInfoTask(
    id: Long
) : ApiTask<FleetManagerInfo>(id) {
    override val name get() = "GetFleetManagerInfoTask"

    override fun execute(): FleetManagerInfo {
        return with(FleetInvitationMapper.instance) {
            EldInviteThemselves.getFleetManagerInfo(authSession).toFleetManagerInfo()
        }
    }
}
