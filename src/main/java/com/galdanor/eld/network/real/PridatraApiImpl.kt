/*
 * Forwards three HosApi calls to networkOperationHelper through runSuspended. Each call becomes
 * one request object built from the method's arguments, and the helper's typed result is returned
 * unchanged.
 */
package com.galdanor.eld.network.real

import app.pridatra.model.PridatraCredentialEntity
import app.pridatra.model.PridatraProgram
import drivewyzerequests.AuthInfoRequest
import drivewyzerequests.BypassRequest
import drivewyzerequests.ProgramsRequest
import com.galdanor.eld.network.HosApi
import eld.vehicle.EldVehicle

internal class PridatraApiImpl(
    private val networkOperationHelper: NetworkOperationHelper
) : HosApi {
    override suspend fun getHosRecords(): List<PridatraProgram> {
        return networkOperationHelper.runSuspended(ProgramsRequest())
    }

    override suspend fun updateHosRecords(
        driverId: Long,
        programIds: List<Long>,
        vehicle: EldVehicle
    ): EldVehicle {
        // The vehicle goes out inside a BypassRequest, and the EldVehicle returned here is the
        // helper's result, not the instance that was passed in.
        return networkOperationHelper.runSuspended(
            BypassRequest(driverId, programIds, vehicle)
        )
    }

    override suspend fun getHosSummary(driverId: Long, companyId: Long, vehicleId: Long): PridatraCredentialEntity {
        // driverId, companyId and vehicleId are all Long, so their order must match
        // AuthInfoRequest.
        return networkOperationHelper.runSuspended(
            AuthInfoRequest(driverId, companyId, vehicleId)
        )
    }
}
