package com.galdanor.eld.network.real

import app.garbetor.CreateDriverTask
import app.garbetor.CreateFleetManagerInfoTask
import app.garbetor.GetFleetManagerInfoTask
import app.garbetor.GetInvitationsTask
import app.garbetor.RequestInvitationTask
import app.garbetor.UpdateFleetManagerInfoTask
import com.galdanor.eld.network.EldServer
import com.galdanor.eld.objectutils.entity.invite.FleetManagerInfo
import com.galdanor.eld.objectutils.entity.invite.Invitation
import com.galdanor.eld.repository.OperatingZone
import reactive.Observable2

/**
 * Mixes two styles: suspend methods return the task result directly, while the Observable2 methods
 * hand back a stream from runOrAttach2. Keep each method's style when changing the interface,
 * because callers depend on it.
 */
class InviteApiImpl(
    private val networkOperationHelper: NetworkOperationHelper
) : EldServer.FleetApi {
    /**
     * Every argument is passed to CreateDriverTask unchanged. homeTerminalId and timeZoneId may be
     * null and are forwarded as null. The call returns Unit, so no created entity reaches the
     * caller.
     */
    override suspend fun registerFleetManager(
        id: Long,
        companyId: Long,
        firstName: String,
        lastName: String,
        licenseNumber: String,
        licenseState: String,
        carrierId: Long,
        zone: OperatingZone,
        homeTerminalId: Long?,
        timeZoneId: Long?,
        employeeId: Long
    ) {
        return networkOperationHelper.runOrAttachSuspended(
            CreateDriverTask(
                id = id,
                companyId = companyId,
                firstName = firstName,
                lastName = lastName,
                licenseNumber = licenseNumber,
                licenseState = licenseState,
                carrierId = carrierId,
                zone = zone,
                homeTerminalId = homeTerminalId,
                timeZoneId = timeZoneId,
                employeeId = employeeId
            )
        )
    }

    /**
     * Returns the FleetManagerInfo produced by the task, not the info that was passed in, so
     * callers should use the returned value.
     */
    override suspend fun updateFleetManagerInfo(
        companyId: Long,
        info: FleetManagerInfo
    ): FleetManagerInfo {
        return networkOperationHelper.runOrAttachSuspended(
            UpdateFleetManagerInfoTask(companyId = companyId, info = info)
        )
    }

    /**
     * The request is RequestInvitationTask built from companyId and email. Unlike the suspend
     * methods, it returns an Observable2 that emits Unit, so callers must subscribe to observe
     * completion or failure.
     */
    override fun removeInvitation(companyId: Long, email: String): Observable2<Unit> {
        return networkOperationHelper.runOrAttach2(
            RequestInvitationTask(companyId = companyId, email = email)
        )
    }

    /**
     * Same shape as updateFleetManagerInfo, but built on CreateFleetManagerInfoTask.
     */
    override suspend fun createFleetManagerInfo(
        companyId: Long,
        info: FleetManagerInfo
    ): FleetManagerInfo {
        return networkOperationHelper.runOrAttachSuspended(
            CreateFleetManagerInfoTask(companyId = companyId, info = info)
        )
    }

    /**
     * Read-only lookup keyed only by companyId.
     */
    override fun getFleetManagerInfo(companyId: Long): Observable2<FleetManagerInfo> {
        return networkOperationHelper.runOrAttach2(
            GetFleetManagerInfoTask(companyId = companyId)
        )
    }

    /**
     * The emitted list comes straight from GetInvitationsTask.
     */
    override fun getInvitations(companyId: Long): Observable2<List<Invitation>> {
        return networkOperationHelper.runOrAttach2(
            GetInvitationsTask(companyId = companyId)
        )
    }
}
