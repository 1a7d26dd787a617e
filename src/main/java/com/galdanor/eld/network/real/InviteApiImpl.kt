package com.galdanor.eld.network.real

import app.garbetor.CreateDriverTask
import app.garbetor.CreateFleetManagerInfoTask
import app.garbetor.GetFleetManagerInfoTask
import app.garbetor.GetInvitationsTask
import app.garbetor.RequestInvitationTask
import app.garbetor.UpdateFleetManagerInfoTask
import com.galdanor.eld.network.FleetApi
import com.galdanor.eld.objectutils.entity.invite.FleetManagerInfo
import com.galdanor.eld.objectutils.entity.invite.Invitation
import com.galdanor.eld.repository.OperatingZone
import io.reactivex.Single

/**
 * Mixes two styles: suspend methods return the task result directly, while the Single methods
 * hand back a stream from runOrAttach. Keep each method's style when changing the interface,
 * because callers depend on it.
 */
class InviteApiImpl(
    private val networkOperationHelper: NetworkOperationHelper
) : FleetApi {
    /**
     * Every argument is passed to CreateDriverTask unchanged. homeTerminalId and timeZoneId may be
     * null and are forwarded as null. The call returns Unit, so no created entity reaches the
     * caller.
     */
    override suspend fun registerFleetManager(
        driverId: Long,
        invitationId: Long,
        firstName: String,
        lastName: String,
        licenseNumber: String,
        phone: String?,
        licenseIssuingStateId: Long,
        operatingZone: OperatingZone,
        usaHosRulesId: Long?,
        canadaHosRulesId: Long?,
        logStartTime: Long
    ) {
        return networkOperationHelper.runOrAttachSuspended(
            CreateDriverTask(
                driverId,
                invitationId,
                firstName,
                lastName,
                licenseNumber,
                phone,
                licenseIssuingStateId,
                operatingZone,
                usaHosRulesId,
                canadaHosRulesId,
                logStartTime
            )
        )
    }

    /**
     * Returns the FleetManagerInfo produced by the task, not the info that was passed in, so
     * callers should use the returned value.
     */
    override suspend fun updateFleetManager(
        driverId: Long,
        info: FleetManagerInfo
    ): FleetManagerInfo {
        return networkOperationHelper.runOrAttachSuspended(
            UpdateFleetManagerInfoTask(driverId, info)
        )
    }

    /**
     * The request is RequestInvitationTask built from companyId and email. Unlike the suspend
     * methods, it returns a Single that emits Unit, so callers must subscribe to observe
     * completion or failure.
     */
    override fun requestInvitation(driverId: Long, email: String): Single<Unit> {
        return networkOperationHelper.runOrAttach(
            RequestInvitationTask(driverId, email)
        )
    }

    /**
     * Same shape as updateFleetManagerInfo, but built on CreateFleetManagerInfoTask.
     */
    override suspend fun inviteFleetManager(
        driverId: Long,
        info: FleetManagerInfo
    ): FleetManagerInfo {
        return networkOperationHelper.runOrAttachSuspended(
            CreateFleetManagerInfoTask(driverId, info)
        )
    }

    /**
     * Read-only lookup keyed only by companyId.
     */
    override fun getFleetManagerInfo(driverId: Long): Single<FleetManagerInfo> {
        return networkOperationHelper.runOrAttach(
            GetFleetManagerInfoTask(driverId)
        )
    }

    /**
     * The emitted list comes straight from GetInvitationsTask.
     */
    override fun getInvitations(driverId: Long): Single<List<Invitation>> {
        return networkOperationHelper.runOrAttach(
            GetInvitationsTask(driverId)
        )
    }
}
