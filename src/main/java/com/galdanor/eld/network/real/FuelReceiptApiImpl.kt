/*
 * Implements VehicleApi with fuel-receipt operations: creating, updating, deleting and listing
 * receipts, assigning DriverDetails2 entries, and fetching reference lists typed as fuel types,
 * jurisdictions, volume units and currencies. Each method builds one task from the fueltasks
 * package and returns the helper's Single, with no caching or transformation here.
 */
package com.galdanor.eld.network.real

import com.galdanor.eld.network.VehicleApi
import fueltasks.AssignVehiclesTask
import fueltasks.CreateVehicleTask
import fueltasks.DeleteVehicleTask
import fueltasks.UpdateVehicleTask
import fueltasks.VehicleCategoriesTask
import fueltasks.VehicleHistoryTask
import fueltasks.VehicleModelsTask
import fueltasks.VehicleTypesTask
import fueltasks.VehiclesTask
import ifta.model.Currency
import ifta.model.DriverDetails2
import ifta.model.FuelReceipt
import ifta.model.FuelType
import ifta.model.Jurisdiction
import ifta.model.VolumeUnit
import io.reactivex.Single
import java.io.File

internal class FuelReceiptApiImpl(
    private val networkOperationHelper: NetworkOperationHelper,
) : VehicleApi {

    override fun updateVehicle(
        driverId: Long,
        fuelReceipt: FuelReceipt,
    ): Single<FuelReceipt> {
        // The receipt is sent with the driver id, and the Single carries the FuelReceipt the task
        // returns.
        return networkOperationHelper.runOrAttach(UpdateVehicleTask(driverId, fuelReceipt))
    }

    override fun getVehicles(): Single<ArrayList<FuelType>> {
        return networkOperationHelper.runOrAttach(VehiclesTask())
    }

    override fun createVehicle(
        uuid: String,
        companyId: Long,
        driverId: Long,
        image: File?,
        purchaseDateTime: Long,
        fuelVendor: String?,
        jurisdictionId: Long,
        cmvNumber: String?,
        autoAgentId: String?,
        odometer: Double?,
        fuelTypeId: Long,
        quantity: Double,
        volumeUnitId: Long,
        totalCost: Double,
        currencyId: Long,
        notes: String?,
        isLogDocument: Boolean,
    ): Single<FuelReceipt> {
        // All seventeen arguments are forwarded by position, so their order must match the
        // CreateVehicleTask constructor. Several neighbours share a type (Long ids, Double
        // amounts), so a swap would still compile. Nullable values such as image, fuelVendor,
        // odometer and notes are passed on as null rather than defaulted.
        return networkOperationHelper.runOrAttach(
            CreateVehicleTask(
                uuid,
                companyId,
                driverId,
                image,
                purchaseDateTime,
                fuelVendor,
                jurisdictionId,
                cmvNumber,
                autoAgentId,
                odometer,
                fuelTypeId,
                quantity,
                volumeUnitId,
                totalCost,
                currencyId,
                notes,
                isLogDocument,
            ),
        )
    }

    override fun getVehicleTypes(): Single<ArrayList<Jurisdiction>> {
        return networkOperationHelper.runOrAttach(VehicleTypesTask())
    }

    override fun getVehicleModels(): Single<ArrayList<VolumeUnit>> {
        return networkOperationHelper.runOrAttach(VehicleModelsTask())
    }

    override fun assignVehicles(
        driverId: Long,
        iftaPointList: List<DriverDetails2>,
    ): Single<Boolean> {
        // Unlike the other methods here, this goes through run instead of runOrAttach, so the
        // manager's attach path is not used for assignments.
        return this.networkOperationHelper.run(AssignVehiclesTask(driverId, iftaPointList))
    }

    override fun getVehicleHistory(
        driverId: Long,
        companyId: Long,
    ): Single<List<FuelReceipt>> {
        return this.networkOperationHelper.runOrAttach(VehicleHistoryTask(driverId, companyId))
    }

    override fun getVehicleCategories(): Single<ArrayList<Currency>> {
        return this.networkOperationHelper.runOrAttach(VehicleCategoriesTask())
    }

    override fun deleteFuelReceipt(
        driverId: Long,
        receiptId: Long,
    ): Single<Boolean> {
        // Both ids go to DeleteVehicleTask, and the Boolean is the task's own result.
        return this.networkOperationHelper.runOrAttach(DeleteVehicleTask(driverId, receiptId))
    }
}
