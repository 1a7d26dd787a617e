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
import com.galdanor.common.utils.intervalFlow
import com.galdanor.common.utils.skipExceptions
import ifta.model.DriverBase
import ifta.model.IftaDriverData
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.rx2.asFlow
import kotlinx.coroutines.rx2.await
import time.Clock

/**
 * The driver's IFTA fuel receipts: the copies stored on the device are replaced with the ones the
 * server holds for the driver's company. While a vehicle is connected, an IFTA mileage point (place
 * and odometer) is recorded when it connects and then every [RECORD_PERIOD], and the stored points
 * are uploaded.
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
    /** The connected vehicle and its engine cycle a point is recorded for; all null with no vehicle. */
    data class RecordKey(val vehicleId: String?, val engineCycleId: String?)

    private val scope = CoroutineScope(Dispatchers.Default + SupervisorJob())

    init {
        createInternalIftaRecord()
    }

    private fun createInternalIftaRecord() {
        // Points are the signed-in driver's: a vehicle that connects before the sign-in gets its
        // first point once a driver is there.
        driverManager.observeDriverWrapper().asFlow()
            .map { it.driver?.infoId }
            .distinctUntilChanged()
            .flatMapLatest { driverId ->
                if (driverId == null) emptyFlow()
                else IftaManagerCreateInternalIftaRecordInlinedMapClosure(connectedVehicleInfoProvider.observeConnectedVehicle().asFlow())
            }
            .distinctUntilChanged()
            .flatMapLatest { key ->
                if (key.vehicleId == null) emptyFlow()
                else IftaManagerCreateInternalIftaRecordLambdaInlinedMapClosure13x1(intervalFlow(RECORD_PERIOD), key)
            }
            .onEach { key ->
                val driver = driverManager.getCurrentDriver()
                val location = reactiveLocationService.getLastKnownLocation()
                val record = DriverBase(0, Clock.now(), location?.latitude, location?.longitude,
                    connectedVehicleInfoProvider.getEngineStatistic().odometerTotal, driverManager.getCmvNumber(),
                    autoAgentController.getSerialNumber(), key.vehicleId, key.engineCycleId, driver?.companyId ?: eldState.companyId,
                    driver?.let { IftaDriverData(it.infoId, findSessionId(it.infoId)) })
                IftaManagerCreateInternalIftaRecordClosure3x1(this, record, driverManager.getCoDriver()?.infoId).invoke()
                skipExceptions(TAG) { uploadRecords() }
            }
            .launchIn(scope)
    }

    /** The driver's IFTA session, started with the driver's first point. */
    internal fun findSessionId(driverId: Long): String {
        return preferences.getSessionUuid(driverId)
            ?: UUID.randomUUID().toString().also { preferences.setSessionUuid(driverId, it) }
    }

    /** Sends the company's stored points (F6) and deletes the ones sent. */
    private suspend fun uploadRecords() {
        val driver = driverManager.getCurrentDriver() ?: return
        val companyId = driver.companyId ?: eldState.companyId ?: return
        database.tagDao().deleteTags(companyId).await()
        val points = database.tagDao().observeTags(companyId, UPLOAD_LIMIT).await()
        if (points.isEmpty()) return
        eldServer.getVehicleApi().assignVehicles(driver.infoId, points).await()
        database.tagDao().saveTags(points).await()
    }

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

    companion object {
        private const val TAG = "IftaManager"
        private const val RECORD_PERIOD = 5 * 60 * 1000L
        private const val UPLOAD_LIMIT = 100
    }
}
