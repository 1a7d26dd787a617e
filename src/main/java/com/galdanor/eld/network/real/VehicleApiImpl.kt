/*
 * Implements CertificateApi with suspend functions that each build one vehicletasks task and await
 * it through runSuspended, returning Transponder lists or EldVehicle objects.
 */
package com.galdanor.eld.network.real

import com.galdanor.eld.network.CertificateApi
import eld.vehicle.EldVehicle
import eld.vehicle.Transponder
import vehicletasks.GetEldVehicleTask
import vehicletasks.TranspondersTask
import vehicletasks.UpdateEldVehicleTask

internal class VehicleApiImpl(private val networkOperationHelper: NetworkOperationHelper) :
    CertificateApi {


    override suspend fun getCertificates(): List<Transponder> =
        networkOperationHelper.runSuspended(TranspondersTask())

    override suspend fun getCertificate(
        driverId: Long,
        company: Long,
        vin: String,
    ): EldVehicle = networkOperationHelper.runSuspended(GetEldVehicleTask(driverId, company, vin))

    /**
     * Callers get the EldVehicle the task produces, not the argument passed in.
     */
    override suspend fun updateCertificate(
        driverId: Long,
        vehicle: EldVehicle,
    ): EldVehicle = networkOperationHelper.runSuspended(UpdateEldVehicleTask(driverId, vehicle))
}
