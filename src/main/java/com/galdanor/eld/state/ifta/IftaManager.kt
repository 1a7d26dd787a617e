package com.galdanor.eld.state.ifta

import app.eld.model.DriverInCompanyWithInfo
import com.galdanor.eld.network.EldServer
import com.galdanor.eld.state.AutoAgentController
import com.galdanor.eld.state.DriverManager
import com.galdanor.eld.state.DriverStatePreferences
import com.galdanor.eld.state.EldState
import com.galdanor.eld.state.connectedvehicle.ConnectedVehicleInfoProvider
import com.galdanor.eld.state.lifecycle.ApplicationLifecycleManager
import com.galdanor.eld.state.location.ReactiveLocationService
import database.AppDatabase
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers

/**
 * The driver's IFTA fuel receipts: the copies stored on the device are replaced with the ones the
 * server holds for the driver's company.
 */
class IftaManager(
    internal val database: AppDatabase,
    private val eldServer: EldServer,
    private val driverManager: DriverManager,
    private val eldState: EldState,
    private val connectedVehicleInfoProvider: ConnectedVehicleInfoProvider,
    private val reactiveLocationService: ReactiveLocationService,
    private val preferences: DriverStatePreferences,
    private val lifecycleManager: ApplicationLifecycleManager,
    private val autoAgentController: AutoAgentController
) {

    /**
     * Downloads the driver's fuel receipts in the company and stores them in place of the ones
     * stored for that driver and company.
     */
    fun syncFuelReceipts(driver: DriverInCompanyWithInfo, companyId: Long?): Completable {
        if (companyId == null) return Completable.complete()
        return eldServer.getVehicleApi().getVehicleHistory(driver.infoId, companyId)
            .subscribeOn(Schedulers.io())
            .flatMapCompletable { receipts -> database.documentDao().replaceDocuments(driver.infoId, companyId, receipts) }
    }
}
