package app.mapping

import com.galdanor.eld.objectutils.entity.invite.Address
import com.galdanor.eld.objectutils.entity.invite.FleetManagerInfo
import com.galdanor.eld.objectutils.entity.invite.Invitation
import com.galdanor.serverapi.eld.entities.invitethemselves.Address as ServerAddress
import com.galdanor.serverapi.eld.entities.invitethemselves.FleetManagerInfo as ServerFleetManagerInfo
import com.galdanor.serverapi.eld.entities.invitethemselves.Invitation as ServerInvitation

/**
 * Converts invitations and fleet manager info between the server's form and the app's.
 */
class FleetInvitationMapper private constructor() {

    fun toInvitation(src: ServerInvitation) = Invitation(
        id = src.id,
        companyId = src.companyId,
        companyName = src.companyName,
        licenseNumber = src.licenseNumber,
        licenseIssuingState = src.licenseIssuingStateId,
        usaCycleRuleId = src.usaCycleRuleId,
        usaCargoTypeId = src.usaCargoTypeId,
        usaRestartRuleId = src.usaRestartRuleId,
        canadaCycleRuleId = src.canadaCycleRuleId,
        canadaRestartRuleId = src.canadaRestartRuleId,
        dateTime = src.version,
    )

    fun ServerFleetManagerInfo.toFleetManagerInfo() = FleetManagerInfo(
        id = id,
        firstName = firstName,
        lastName = lastName,
        carrierName = carrierName,
        sendRepliesTo = sendRepliesTo,
        carrierUsdot = carrierUsdot,
        operatingInUsa = operatingInUsa,
        usaCycleRuleId = usaCycleRuleId,
        usaCargoTypeId = usaCargoTypeId,
        usaRestartRuleId = usaRestartId,
        operatingInCanada = operatingInCanada,
        carrierCvor = carrierCvor,
        canadaCycleRuleId = canadaCycleRuleId,
        canadaRestartRuleId = canadaRestartId,
        homeTerminalAddress = homeTerminalAddress?.let { Address(it.address, it.city, it.stateId, it.zipCode) },
        principalBusinessAddress = principalBusinessAddress?.let { Address(it.address, it.city, it.stateId, it.zipCode) },
        useHomeAddressAsPrincipalAddress = useHomeAddressAsPrincipalAddress,
        homeTerminalTimeZone = homeTerminalTimeZoneId,
        phone = phone,
    )

    /**
     * Names, the carrier name and the home terminal time zone are required by the server.
     */
    fun toServerFleetManagerInfo(src: FleetManagerInfo) = ServerFleetManagerInfo(
        src.id,
        src.firstName!!,
        src.lastName!!,
        src.carrierName!!,
        src.sendRepliesTo,
        src.operatingInUsa,
        src.carrierUsdot,
        src.usaCycleRuleId,
        src.usaCargoTypeId,
        src.usaRestartRuleId,
        src.operatingInCanada,
        src.carrierCvor,
        src.canadaCycleRuleId,
        src.canadaRestartRuleId,
        src.homeTerminalAddress?.let { ServerAddress(it.address, it.city, it.state, it.zipCode) },
        src.principalBusinessAddress?.let { ServerAddress(it.address, it.city, it.state, it.zipCode) },
        src.useHomeAddressAsPrincipalAddress,
        src.homeTerminalTimeZone!!,
        src.phone,
    )

    companion object {
        val instance = FleetInvitationMapper()
    }
}
