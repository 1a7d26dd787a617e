/*
 * Sends changed fleet manager info to the server through the shared mapper and returns the
 * server's updated copy, converted back to the local type.
 */
package app.garbetor

import app.mapping.FleetInvitationMapper
import com.galdanor.eld.objectutils.entity.invite.FleetManagerInfo
import com.galdanor.serverapi.eld.EldInviteThemselves
import task.ApiTask

class UpdateFleetManagerInfoTask(
    id: Long,
    private val fleetManagerInfo: FleetManagerInfo
) : ApiTask<FleetManagerInfo>(id) {
    override val name get() = "UpdateFleetManagerInfoTask"

    override fun execute(): FleetManagerInfo {
        return with(FleetInvitationMapper.instance) {
            // The result is built from the server's reply, not from the fleetManagerInfo passed
            // in.
            EldInviteThemselves.updateFleetManagerInfo(authSession, this.toServerFleetManagerInfo(fleetManagerInfo))
                .toFleetManagerInfo()
        }
    }
}
