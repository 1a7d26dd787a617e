package com.galdanor.eld.state.datasync

import app.eld.model.CoDriverSession
import app.eld.model.Company2
import app.eld.model.ConnectionSession
import app.eld.model.DriverEldBatch
import app.eld.model.DriverInCompanyWithInfo
import app.eld.model.Event2
import app.eld.model.Log2
import app.eld.model.LogMappedEntity
import app.eld.model.VehicleLogData
import app.mapping.CoDriverSessionMapper
import app.mapping.ConnectionSessionMapper
import app.mapping.DocumentMapper
import app.mapping.EditSuggestionMapper
import app.mapping.LogMapper
import app.mapping.VehicleLogMapper
import com.galdanor.eld.businesslogic.codriversession.CodriverSessionHandler
import com.galdanor.eld.businesslogic.connectionsession.ConnectionSessionHandler
import com.galdanor.common.utils.OptionalValue
import com.galdanor.eld.network.EldServer
import com.galdanor.eld.state.DriverManager
import com.galdanor.eld.state.EldState
import com.galdanor.eld.state.IllegalSyncStateException
import com.galdanor.eld.state.NetworkStateSource
import com.galdanor.eld.state.lifecycle.ApplicationLifecycleManager
import com.galdanor.serverapi.eld.EldLogs
import database.AppDatabase
import driver.DriverData
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.runningFold
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.asFlow
import kotlinx.coroutines.rx2.rxCompletable
import kotlinx.coroutines.rx2.rxMaybe
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import logdata.LogBundle
import logdata.LogData
import logging.Logger
import lornedex.TimelineCalculator
import lornedex.TimelineSplitRules
import mapper.EventBuilderManager
import retention.DataRetention
import time.Clock
import java.util.concurrent.TimeUnit

/**
 * Sends the events recorded on the device to the server in the background: when another driver
 * is selected, when the app comes to the foreground, every few minutes, when the internet comes
 * back, when the vehicle changes, when new events are stored and when a driver leaves, and takes
 * the driver's logs as the server holds them (e.g. kept on another device) with their events and
 * sessions. Syncs run one at a time; an event counts as synced once the server has given it its id.
 */
class DataSyncManager(
    val database: AppDatabase,
    private val lifecycleManager: ApplicationLifecycleManager,
    private val networkState: NetworkStateSource,
    private val eldState: EldState,
    private val eldServer: EldServer,
    val driverManager: DriverManager,
    private val dataRetention: DataRetention,
    private val eventBuilderManager: EventBuilderManager
) {
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    private val mutex = Mutex()

    init {
        driverManager.observeDriverChanges().asFlow()
            .runningFold(android.util.Pair<DriverInCompanyWithInfo?, DriverInCompanyWithInfo?>(null, null)) { pair, state -> DataSyncManagerClosure1x1()(pair, state) }
            .onEach { DataSyncManagerClosure1x2(this)(it) }
            .launchIn(scope)
        lifecycleManager.stateStream.asFlow()
            .runningFold(
                android.util.Pair(ApplicationLifecycleManager.State.BACKGROUND, ApplicationLifecycleManager.State.BACKGROUND)
            ) { pair, state -> DataSyncManagerClosure1x3()(pair, state) }
            .filter { it.first != ApplicationLifecycleManager.State.FOREGROUND && it.second == ApplicationLifecycleManager.State.FOREGROUND }
            .onEach { requestSync("foreground") }
            .launchIn(scope)
        Observable.interval(SYNC_PERIOD_MINUTES, SYNC_PERIOD_MINUTES, TimeUnit.MINUTES).asFlow()
            .map { }
            .onEach { DataSyncManagerClosure1x4x1(this)(it) }
            .launchIn(scope)
        networkState.networkStates.asFlow()
            .onEach { DataSyncManagerClosure1x5(this)(it) }
            .launchIn(scope)
        eldState.getVinSubject().distinctUntilChanged().asFlow()
            .drop(1)
            .onEach { DataSyncManagerClosure1x6(this)(it) }
            .launchIn(scope)
        database.eventDao().observeAllEvents().asFlow()
            .filter { events -> events.any { !it.syncState } }
            .onEach { DataSyncManagerClosure1x8(this)(it) }
            .launchIn(scope)
    }

    /**
     * Runs the sync on the manager's own scope; a failure is logged, not thrown.
     */
    fun runSync(block: suspend () -> Unit) {
        scope.launch {
            try {
                block()
            } catch (e: Exception) {
                Logger.warning(TAG, e)
            }
        }
    }

    /**
     * Syncs the selected driver.
     */
    fun requestSync(reason: String) {
        driverManager.currentDriver?.let { requestSync(it, reason) }
    }

    fun requestSync(driver: DriverInCompanyWithInfo, reason: String) {
        runSync { syncDriver(driver, reason) }
    }

    fun sync(driver: DriverInCompanyWithInfo, reason: String): Completable = rxCompletable { syncDriver(driver, reason) }

    fun syncForReason(driver: DriverInCompanyWithInfo, reason: String) = requestSync(driver, reason)

    /**
     * Syncs the driver's data now and returns once the server has answered.
     */
    suspend fun syncDriverData(driver: DriverInCompanyWithInfo, reason: String) = syncDriver(driver, reason)

    suspend fun syncLogs(driver: DriverInCompanyWithInfo) = syncDriver(driver, "logs")

    suspend fun syncDriverLogs(driver: DriverInCompanyWithInfo, company: Company2, reason: String) =
        syncDriverCompany(driver, company, reason)

    /**
     * The edit suggestion with this id after the driver's data has been synced, or null when the
     * carrier has withdrawn it.
     */
    suspend fun findEditSuggestion(id: Long, driver: DriverInCompanyWithInfo, company: Company2): DriverEldBatch? {
        syncDriverCompany(driver, company, "edit suggestion")
        return database.locationDao().findLocation(id)
    }

    /** Syncs the driver's data of the company before the log of the given date is read again. */
    fun syncLogs(driver: DriverInCompanyWithInfo, company: Company2, logDate: Long, reason: String): Completable =
        rxCompletable { syncDriverCompany(driver, company, "$reason ($logDate)") }

    /** Syncs the driver's data of the company before the log with this id is read again. */
    suspend fun reloadLog(driver: DriverInCompanyWithInfo, company: Company2, logId: Long, reason: String) =
        syncDriverCompany(driver, company, "$reason ($logId)")

    /** findEditSuggestion for Rx callers: empty when the carrier has withdrawn the suggestion. */
    fun loadEditSuggestion(id: Long, driver: DriverInCompanyWithInfo, company: Company2): Maybe<DriverEldBatch> =
        rxMaybe { findEditSuggestion(id, driver, company) }

    /**
     * The server no longer knows the vehicle the driver's data names: the driver's data is synced
     * again so the server's view of it is taken.
     */
    suspend fun onVehicleNotFound(driver: DriverInCompanyWithInfo, company: Company2, reason: String) {
        syncDriverCompany(driver, company, reason)
    }

    /** Ends the current operation: the data it works on is no longer there. */
    fun abortWith(reason: String): Nothing = throw IllegalSyncStateException(reason)

    /**
     * Sends the events the signed-in driver recorded for the company before signing in there.
     */
    fun sync(driverId: Long, companyId: Long): Completable = rxCompletable {
        driverManager.getDriver(driverId)?.let { syncEvents(it, companyId, "login") }
    }

    /**
     * Records that the company's events could not be sent; the periodic sync sends them later.
     */
    fun markFailed(companyId: Long) {
        Logger.warning(TAG, "Sync of company %d failed", companyId)
    }

    /**
     * Takes the driver data the server sent (accepted documents, companies) for the signed-in driver.
     */
    fun process(data: DriverData): Completable = Completable.fromAction { driverManager.applyDriverData(data) }

    /**
     * Sends the driver's events of the current company that the server has not taken yet.
     */
    suspend fun syncDriver(driver: DriverInCompanyWithInfo, reason: String) {
        val companyId = driver.companyId ?: eldState.companyId ?: return
        syncEvents(driver, companyId, reason)
    }

    /**
     * Sends the driver's events recorded for the given company, e.g. the one the driver left.
     */
    suspend fun syncDriverCompany(driver: DriverInCompanyWithInfo, company: Company2, description: String) {
        syncEvents(driver, company.id ?: return, description)
    }

    private suspend fun syncEvents(driver: DriverInCompanyWithInfo, companyId: Long, reason: String) {
        if (!networkState.isNetworkAvailable) return
        mutex.withLock {
            putLogs(driver, companyId)
            val fromDateTime = TimelineCalculator.logStartAfterDays(TimelineSplitRules(driver, eldState.company), UNIDENTIFIED_DAYS)
            val unidentified = database.eventDao().observeEventsByTrip(companyId, fromDateTime).first()
            val events: List<Event2> = database.eventDao().listEventsByRange(driver.infoId, companyId) + unidentified.filter { !it.syncState }
            if (events.isNotEmpty()) {
                Logger.info(TAG, "Sync %d events of driver %d: %s", events.size, driver.infoId, reason)
                val result = eldServer.logApi.syncEvents(driver, events)
                for (synced in result.syncedEvents) {
                    database.eventDao().updateEventKey(synced.uuid, synced.webId)
                }
            }
            syncUnidentifiedEvents(driver, companyId, fromDateTime, unidentified)
            syncEditSuggestions(driver, companyId)
        }
    }

    /**
     * Takes the driver's logs the device has no server id for, with their documents, vehicle logs
     * and sessions, then the events of the changed logs, then the company's pending edit suggestions,
     * each linked to the logs it changes.
     */
    private suspend fun syncEditSuggestions(driver: DriverInCompanyWithInfo, companyId: Long) {
        val serverLogs = withContext(Dispatchers.IO) {
            EldLogs.getServerLogs(eldServer.settingsProvider.getSessionForDriver(driver.infoId, null, false, TAG), companyId, SERVER_LOG_DAYS)
        }
        val company = database.driverDao().findLatest(companyId) ?: return
        val logsData = serverLogs.logsData.orEmpty().filter { it.log != null }.map {
            LogData(LogMapper.fromServer(it.log!!, Clock.now()).apply {
                // The log and the server's events of the days before come with the company's terminal time zone.
                terminalTimeZoneId = company.terminalTimeZoneId
                dutyEvent?.terminalTimeZoneId = company.terminalTimeZoneId
                specialEvent?.terminalTimeZoneId = company.terminalTimeZoneId
            }, DocumentMapper.fromServerList(it.documents.orEmpty()), ConnectionSessionMapper.fromServer(it.connectionSessions.orEmpty()),
                VehicleLogMapper.fromServer(it.vehiclesData.orEmpty()), CoDriverSessionMapper.fromServer(it.coDriversSessions.orEmpty()))
        }
        database.withTransaction(DataSyncManagerSaveLogsDataClosure2(logsData, this, company))
        syncLogEvents(driver, company)
        val suggestions = eldServer.dutyApi.getEditSuggestions(driver, companyId, null).editSuggestions
        database.locationDao().saveLocations(listOf(), suggestions.map { EditSuggestionMapper.toEditSuggestionRecord(it) })
        val pending = suggestions.flatMap { s -> s.logWebIds.orEmpty().map { it to s.id } }.toMap()
        // A log whose suggestion is no longer pending (answered or cancelled) can be changed again.
        database.ecmDao().listStatusRecords(driver.infoId, companyId).filter { it.editSuggestionId != null && it.webId !in pending }
            .forEach { database.ecmDao().saveStatus(it.apply { editSuggestionId = null }) }
        database.ecmDao().saveStatusMap(pending)
    }

    /**
     * Sends the driver's changed logs of the company with their vehicle logs and sessions. A log
     * changed again meanwhile stays unsynced; the logs the server refuses are deleted.
     */
    private suspend fun putLogs(driver: DriverInCompanyWithInfo, companyId: Long) {
        val logs = database.ecmDao().listStatusHistory(companyId).filter { it.driverId == driver.infoId }
        val vehicleLogs = database.logDao().listByParent(companyId).filter { it.driverId == driver.infoId }
        val connectionSessions = database.shipmentDao().listByDriver(companyId).filter { it.driverId == driver.infoId }
        val coDriverSessions = database.routeDao().listByTrip(companyId).filter { it.driverId == driver.infoId }
        if (logs.isEmpty() && vehicleLogs.isEmpty() && connectionSessions.isEmpty() && coDriverSessions.isEmpty()) return
        val entries = (logs.map { it.id } + vehicleLogs.map { it.logId }).distinct().mapNotNull { id ->
            val log = logs.find { it.id == id } ?: database.ecmDao().findStatusRecord(driver.infoId, companyId, id)
            log?.let {
                LogBundle.Entry(id, companyId, driver.infoId, it.startDateTime, it.endDateTime, it.takeIf { !it.isSynced },
                    vehicleLogs.filter { vehicleLog -> vehicleLog.logId == id })
            }
        }
        Logger.info(TAG, "Put %d logs of driver %d", entries.size, driver.infoId)
        val bundle = LogBundle(entries, connectionSessions, coDriverSessions)
        val result = eldServer.eventApi.putLogData(driver, driver.infoId, bundle)
        database.withTransaction(DataSyncManagerPutLogDataListClosure2(bundle, this, result))
    }

    /**
     * Takes the server's events of the driver's logs whose change version the device does not
     * have, with the logs' certification.
     */
    private suspend fun syncLogEvents(driver: DriverInCompanyWithInfo, company: Company2) {
        val logs = database.ecmDao().listStatusRecords(driver.infoId, company.id ?: return).filter { it.webId != null }
        if (logs.isEmpty()) return
        for (summary in eldServer.logApi.getEventsForLogs(driver, company, logs)) {
            val log = logs.first { it.webId == summary.logId }
            database.eventDao().saveEvents(summary.events)
            database.ecmDao().updateStatusFlags(log.driverId, log.companyId, log.id, summary.changeVersion, summary.certificationVersion, summary.isCertified)
        }
    }

    fun database(): AppDatabase = database

    fun ecmDao() = database.ecmDao()

    /** Stores a log the server holds and the device has no server id for; stored is the device's copy when read. */
    suspend fun saveLog(log: LogMappedEntity, stored: Log2?) {
        if ((stored ?: ecmDao().findStatusRecord(log.driverId, log.companyId, log.logId))?.webId == null) ecmDao().updateStatusRecord(log)
    }

    /** The stored log's documents become the ones the server holds. */
    suspend fun saveLogStatuses(data: LogData) {
        val log = ecmDao().findStatusRecord(data.log.driverId, data.log.companyId, data.log.logId) ?: return
        ecmDao().updateStatusBatch(log.driverId, log.companyId, log.id, data.documents.map { it.id })
        ecmDao().deleteStatuses(data.documents)
    }

    suspend fun saveConnectionSessions(sessions: List<ConnectionSession>) =
        ConnectionSessionHandler(database, eldState.getApplicationId()).saveSessions(sessions)

    /** Stores the server's vehicle logs of the stored log with this key; one changed on the device and not sent stays. */
    suspend fun saveVehicleLogs(vehicleLogs: List<VehicleLogData>, key: LogKey) {
        ecmDao().findStatusRecord(key.driverId, key.companyId, key.logId) ?: return
        database.logDao().deleteAll(vehicleLogs.filter {
            database.logDao().findOne(key.driverId, key.companyId, key.logId, it.vin)?.syncState != false
        })
    }

    suspend fun saveCoDriverSessions(sessions: List<CoDriverSession>) =
        CodriverSessionHandler(database, eldState.getApplicationId()).mergeSessions(sessions)

    suspend fun saveCompany(company: Company2) = database.driverDao().saveCompany(company)

    /** A log of a driver in a company. */
    data class LogKey(val driverId: Long, val companyId: Long, val logId: Long)

    /**
     * Takes the server's changes to the unidentified events of the vehicles they were recorded
     * on, e.g. an event a driver has claimed, which then leaves the unidentified list.
     */
    private suspend fun syncUnidentifiedEvents(driver: DriverInCompanyWithInfo, companyId: Long, fromDateTime: Long, events: List<Event2>) {
        val vins = (events.mapNotNull { it.vin } + listOfNotNull(eldState.vin)).distinct()
        if (vins.isEmpty()) return
        val changed = eldServer.logApi.getUnidentifiedEvents(driver, driver.infoId, eldState.getApplicationId(), fromDateTime, vins,
            events.filter { it.webId != null }, companyId)
        // The company's terminal time zone, as the sign-in gives the events recorded before it.
        changed.forEach { it.terminalTimeZoneId = eldState.company.terminalTimeZoneId }
        if (changed.isNotEmpty()) database.eventDao().saveEvents(changed)
    }

    companion object {
        private const val TAG = "DataSyncManager"
        private const val UNIDENTIFIED_DAYS = 14
        private const val SYNC_PERIOD_MINUTES = 5L
        private const val SERVER_LOG_DAYS = 14
    }
}
