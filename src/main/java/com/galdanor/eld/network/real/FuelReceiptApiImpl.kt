package com.galdanor.eld.network.real

import com.galdanor.eld.network.EldServer
import fueltasks.AssignVehiclesTask
import fueltasks.CreateVehicleTask
import fueltasks.DeleteVehicleTask
import fueltasks.UpdateVehicleTask
import fueltasks.VehicleCategoriesTask
import fueltasks.VehicleHistoryTask
import fueltasks.VehicleModelsTask
import fueltasks.VehicleTypesTask
import fueltasks.VehiclesTask
import ifta.model.Currency2
import ifta.model.DriverDetails2
import ifta.model.FuelReceipt2
import ifta.model.FuelType2
import ifta.model.Jurisdiction2
import ifta.model.VolumeUnit2
import k5.t_2
import java.io.File

/**
 * Most calls use runOrAttach; assignVehicles is the only one that always starts a new task.
 */
internal class FuelReceiptApiImpl(
    private val networkOperationHelper: NetworkOperationHelper,
) : EldServer.VehicleApi {

    override fun updateVehicle(
        companyId: Long,
        fuelReceipt: FuelReceipt2,
    ): t_2<FuelReceipt2> {
        return networkOperationHelper.runOrAttach(UpdateVehicleTask(companyId, fuelReceipt))
    }

    override fun getVehicles(): t_2<ArrayList<FuelType2>> {
        return networkOperationHelper.runOrAttach(VehiclesTask())
    }

    /**
     * All arguments are passed to the task in this same order; the parameter list and the
     * constructor must change together.
     */
    override fun createVehicle(
        uuid: String,
        companyId: Long,
        driverId: Long,
        fuelReceiptPhoto: File,
        receiptDate: Long,
        fuelVendor: String,
        typeId: Long,
        cmvNumber: String,
        autoAgentId: String,
        amount: Double,
        indicationId: Long,
        mileage: Double,
        fuelUsedId: Long,
        fuelUsed: Double,
        engineHours: Long,
        notes: String?,
        isPersonal: Boolean,
    ): t_2<FuelReceipt2> {
        return networkOperationHelper.runOrAttach(
            CreateVehicleTask(
                uuid,
                companyId,
                driverId,
                fuelReceiptPhoto,
                receiptDate,
                fuelVendor,
                typeId,
                cmvNumber,
                autoAgentId,
                amount,
                indicationId,
                mileage,
                fuelUsedId,
                fuelUsed,
                engineHours,
                notes,
                isPersonal,
            ),
        )
    }

    override fun getVehicleTypes(): t_2<ArrayList<Jurisdiction2>> {
        return networkOperationHelper.runOrAttach(VehicleTypesTask())
    }

    override fun getVehicleModels(): t_2<ArrayList<VolumeUnit2>> {
        return networkOperationHelper.runOrAttach(VehicleModelsTask())
    }

    override fun assignVehicles(
        companyId: Long,
        iftaPointList: List<DriverDetails2>,
    ): t_2<Boolean> {
        // Uses run, so each assignment is sent even when an identical one is still pending.
        return this.networkOperationHelper.run(AssignVehiclesTask(companyId, iftaPointList))
    }

    override fun getVehicleHistory(
        companyId: Long,
        vehicleId: Long,
    ): t_2<List<FuelReceipt2>?> {
        // The result type is nullable, so subscribers must handle a null list as well as an empty
        // one.
        return this.networkOperationHelper.runOrAttach(VehicleHistoryTask(companyId, vehicleId))
    }

    override fun getVehicleCategories(): t_2<ArrayList<Currency2>> {
        return this.networkOperationHelper.runOrAttach(VehicleCategoriesTask())
    }

    override fun deleteVehicle(
        companyId: Long,
        vehicleId: Long,
    ): t_2<Boolean> {
        return this.networkOperationHelper.runOrAttach(DeleteVehicleTask(companyId, vehicleId))
    }
}
