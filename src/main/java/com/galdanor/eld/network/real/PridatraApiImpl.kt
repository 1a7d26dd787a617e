package com.galdanor.eld.network.real

import app.pridatra.model.PridatraCredentialEntity
import pridatra.PridatraProgram
import drivewyzerequests.AuthInfoRequest
import drivewyzerequests.BypassRequest
import drivewyzerequests.ProgramsRequest
import com.galdanor.eld.network.EldServer
import eld.vehicle.EldVehicle

/**
 * Each method only builds one request object from its arguments and passes it to
 * networkOperationHelper. Arguments are not checked here, so any validation or retry rests with
 * the request and the helper.
 */
internal class PridatraApiImpl(
    private val networkOperationHelper: NetworkOperationHelper
) : EldServer.HosApi {
    override suspend fun getPrograms(): List<PridatraProgram> {
        return networkOperationHelper.runSuspended(ProgramsRequest())
    }

    /**
     * dryRun is passed into BypassRequest unchanged, and the result comes back as an EldVehicle.
     */
    override suspend fun sendBypassRequest(
        companyId: Long,
        driverId: List<Long>,
        dryRun: EldVehicle
    ): EldVehicle {
        return networkOperationHelper.runSuspended(
            BypassRequest(companyId, driverId, dryRun)
        )
    }

    override suspend fun getAuthInfo(companyId: Long, driverId: Long, eventId: Long): PridatraCredentialEntity {
        return networkOperationHelper.runSuspended(
            AuthInfoRequest(companyId, driverId, eventId)
        )
    }
}
