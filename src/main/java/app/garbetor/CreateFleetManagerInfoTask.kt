/*
 * Creates fleet manager info on the server. The local object is mapped to the server form and sent
 * with the task's session, and the server's reply is mapped back and returned.
 */
package app.garbetor

import app.mapping.FleetInvitationMapper
import com.galdanor.eld.objectutils.entity.invite.FleetManagerInfo
import com.galdanor.serverapi.eld.EldInviteThemselves
import task.ApiTask

class CreateFleetManagerInfoTask(
    id: Long,
    private val fleetManagerInfo: FleetManagerInfo
) : ApiTask<FleetManagerInfo>(id) {
    override val name get() = "CreateFleetManagerInfoTask"

    override fun execute(): FleetManagerInfo {
        // The with block brings the mapper's conversions into scope, so toFleetManagerInfo can be
        // called directly on the server result.
        return with(FleetInvitationMapper.instance) {
            EldInviteThemselves
                .createFleetManagerInfo(authSession, toServerFleetManagerInfo(fleetManagerInfo))
                .toFleetManagerInfo()
        }
    }
}
