package com.galdanor.eld.network.real

import com.galdanor.eld.network.EldServer
import eld.vehicle.EldVehicle
import eld.vehicle.Transponder2
import vehicletasks.GetEldVehicleTask
import vehicletasks.TranspondersTask
import vehicletasks.UpdateEldVehicleTask

/**
 * Each call suspends until its task finishes; the task's failure is rethrown to the caller.
 */
internal class VehicleApiImpl(private val networkOperationHelper: NetworkOperationHelper) :
    EldServer.CertificateApi {


    /**
     * Starts a new task on every call instead of joining one already running.
     */
    override suspend fun getTransponders(): List<Transponder2> =
        networkOperationHelper.runSuspended(TranspondersTask())

    override suspend fun getEldVehicle(
        companyId: Long,
        vehicleId: Long,
        vin: String,
    ): EldVehicle = networkOperationHelper.runSuspended(GetEldVehicleTask(companyId, vehicleId, vin))

    /**
     * Returns the vehicle from the task result, not the object that was passed in.
     */
    override suspend fun updateEldVehicle(
        companyId: Long,
        eldVehicle: EldVehicle,
    ): EldVehicle = networkOperationHelper.runSuspended(UpdateEldVehicleTask(companyId, eldVehicle))
}
