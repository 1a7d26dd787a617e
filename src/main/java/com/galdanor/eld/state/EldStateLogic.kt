/*
 * Keeps each driver's daily logs and diagnostic events in step with stored events and the
 * connected vehicle, and pushes changed logs to the sync manager. On construction it waits for the
 * state's pending work, then watches connected-vehicle emissions and every emission of all stored
 * events, handing each to closure objects bound to this instance. Login and log-detail changes go
 * through updateCurrentLogOperation, which finds or creates each driver's current-day log inside a
 * transaction. syncUpdatedLogs then decides whether to sync those logs. checkMileageDataDiagnostic
 * adds a mileage-reset diagnostic when a connection session shows negative distance and no
 * matching diagnostic exists yet.
 */
package com.galdanor.eld.state

import com.galdanor.common.utils.skipExceptions
import com.galdanor.eld.objectutils.log.LogCreatorHelper
import com.galdanor.eld.repository.EventMalfunctionDiagnosticCode
import com.galdanor.eld.repository.EventMalfunctionDiagnosticDescription
import com.galdanor.eld.repository.EventOrigin
import com.galdanor.eld.repository.EventType
import com.galdanor.eld.state.connectedvehicle.ConnectedVehicleInfoProvider
import com.galdanor.eld.state.datasync.DataSyncManager
import com.galdanor.eld.state.datasync.EventWriter
import database.AppDatabase
import io.reactivex.Completable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.asFlow
import kotlinx.coroutines.rx2.await
import logging.Logger
import lornedex.TimelineCalculator
import lornedex.TimelineSplitRules
import mapper.EventBuilderManager
import app.mapping.LogUtils
import app.eld.model.Company2
import app.eld.model.ConnectionSession
import app.eld.model.DriverInCompanyWithInfo
import app.eld.model.Event2
import app.eld.model.Log2
import time.Clock

class EldStateLogic
(
    internal val dataStorage: AppDatabase,
    internal val eldState: EldState,
    internal val driverManager: DriverManager,
    internal val connectedVehicleInfoProvider: ConnectedVehicleInfoProvider,
    private val eventBuilderManager: EventBuilderManager,
    internal val dataSyncManager: DataSyncManager,
) {
    // Dispatchers.IO plus SupervisorJob, so a failing child coroutine does not cancel its siblings
    // or the scope.
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    init {
        scope.launch {
            // Neither observer starts until the pending completable finishes; if it errors, await
            // throws and this coroutine ends before subscribing to anything.
            eldState.awaitPendingCompletable().await()

            // transformLatest cancels the work for the previous vehicle emission as soon as a new
            // one arrives, so only the latest vehicle is processed.
            connectedVehicleInfoProvider
                .observeConnectedVehicle()
                .asFlow()
                .transformLatest(EldStateLogicInvokeSuspendInlinedFlatMapLatestClosure1x1(this@EldStateLogic))
                .launchIn(this)

            // onEach handles emissions one at a time in this coroutine, so a slow handler delays
            // the next event list rather than overlapping it.
            dataStorage.eventDao().observeAllEvents().asFlow()
                .onEach(EldStateLogicClosure1x2(this@EldStateLogic))
                .launchIn(this)
        }
    }

    internal suspend fun checkMileageDataDiagnostic(
        driver: DriverInCompanyWithInfo,
        log: Log2,
        connections: List<ConnectionSession>,
    ) {
        val splitRules =
            TimelineSplitRules(driver, eldState.company)
        // Start of the current log day in the operating zone; findMalfunction below uses it to
        // look up that day's existing diagnostic.
        val ablogDay =
            TimelineCalculator.dayStartOffsetFromNow(splitRules, eldState.getOperatingZoneValue())

        // A negative mileage in any session means the odometer was reset
        val hasPreviousMileageReset =
            connections.any { session ->
                val startOdometer = session.startOdometer
                val endOdometer = session.endOdometer
                // A session missing either reading counts as zero distance and can never signal a
                // reset. With start 1200.0 and end 1150.0, mileage is -50.0, so any() is true.
                val mileage = if (startOdometer == null
                    || endOdometer == null
                ) {
                    0.0
                } else {
                    endOdometer - startOdometer
                }
                mileage < 0
            }

        if (hasPreviousMileageReset) {
            val eventMalfunctionDiagnosticCreatedTime =
                log.startDateTime
            val logIdTime =
                log.endDateTime
            // Loads malfunction details for the log's driver and company between the log's start
            // and end times; only entries that are diagnostics with code 3 and the mileage-reset
            // code and description count, and any match ends the check.
            val warningEvents = dataStorage.eventDao().listMalfunctionDetails(
                log.driverId,
                log.companyId,
                3L,
                eventMalfunctionDiagnosticCreatedTime,
                logIdTime
            ).filter {
                it.type == EventType.DIAGNOSTIC &&
                    it.code == 3 &&
                    it.malfunctionDiagnosticCode == EventMalfunctionDiagnosticCode.OTHER_DATA_DIAGNOSTIC &&
                    it.malfunctionDiagnosticDescription == EventMalfunctionDiagnosticDescription.MILEAGE_RESET
            }
            if (warningEvents.isNotEmpty()) {
                return
            }
            val malfunctionEvent = dataStorage.eventDao().findMalfunction(
                log.companyId,
                log.driverId,
                EventMalfunctionDiagnosticCode.OTHER_DATA_DIAGNOSTIC,
                EventMalfunctionDiagnosticDescription.MILEAGE_RESET, ablogDay
            )

            // Creates the event when the day has no such diagnostic, or when the one found has a
            // code other than 3.
            if (malfunctionEvent == null || malfunctionEvent.code != 3) {
                // The diagnostic is stamped with the log's start time, which is also the lower
                // bound of the duplicate search above.
                val dataDiag = eventBuilderManager
                    .createEvent(
                        EventType.DIAGNOSTIC,
                        3,
                        EventOrigin.AUTOMATIC,
                        eventMalfunctionDiagnosticCreatedTime
                    )
                    .setMalfunctionDiagnostic(
                        EventMalfunctionDiagnosticCode.OTHER_DATA_DIAGNOSTIC,
                        EventMalfunctionDiagnosticDescription.MILEAGE_RESET
                    )
                    .build()

                Logger.info("EldState", "Created mileage reset data diagnostic logged event")

                EventWriter.createRealtimeEventSuspend(dataStorage, eldState, eventBuilderManager, dataDiag)
            }
        }
    }

    // Collects distinct (driver, day start) pairs in a hash set so several events for one driver
    // on one day cause a single getOrCreateLog call. Three events for driver A today and one
    // tomorrow give two pairs. Events whose driver is not found are skipped.
    internal suspend fun onEventCreate(
        events: Iterable<Event2>,
    ) {
        val company = eldState.company
        val logs = hashSetOf<Pair<DriverInCompanyWithInfo, Long>>()

        events.forEach {
            val driver = driverManager.findDriverById(it.driverId) ?: return@forEach

            logs += driver to
                TimelineCalculator
                    .dayStartMillisFor(
                        it.datetime,
                        TimelineSplitRules(driver, company)
                    )
        }

        logs.forEach { (driver, logTime) ->
            LogCreatorHelper.getOrCreateLog(
                dataStorage,
                eldState,
                connectedVehicleInfoProvider,
                driverManager,
                driver,
                company,
                logTime,
                TimelineSplitRules(driver, company)
            )
        }
    }

    // If a different driver is currently selected, trailer and shipping values come from that
    // driver's saved log information; otherwise from the shared state. Nulls become empty strings,
    // only this driver's current log is touched, and the sync is not forced.
    suspend fun onLogIn(driver: DriverInCompanyWithInfo) {
        val company = eldState.company
        val singleDriver = listOf(driver)

        val selectedDriver = driverManager.getSelectedDriver()
        val trailerNumbers: String?
        val shippingDocumentNumber: String?
        if (selectedDriver != null && selectedDriver.infoId != driver.infoId) {
            val driverLogUser = driverManager.getSelectedDriver()!!

            val logDriverInfo = driverManager.getDriverLogInformation(driverLogUser.infoId)
            trailerNumbers = logDriverInfo?.trailerNumbers
            shippingDocumentNumber = logDriverInfo?.shippingDocumentNumber
        } else {
            trailerNumbers = eldState.logInformation.trailerNumbers
            shippingDocumentNumber = eldState.logInformation.shippingDocumentNumber
        }

        val updatedLogs =
            updateCurrentLogDetailsOperation(singleDriver,
                company,
                trailerNumbers ?: "",
                shippingDocumentNumber ?: ""
            )

        syncUpdatedLogs(driver, "login", false, updatedLogs)
    }

    // An empty list means no log changed, so no sync is attempted.
    internal suspend fun syncUpdatedLogs(
        driver: DriverInCompanyWithInfo?,
        syncReason: String,
        shouldForceSync: Boolean,
        updatedLogs: List<Log2>,
    ) {
        if (updatedLogs.isNotEmpty()) {
            syncUpdatedLogsIfNeed(driver, updatedLogs, shouldForceSync, syncReason)
        }
    }

    private suspend fun syncUpdatedLogsIfNeed(
        driver: DriverInCompanyWithInfo?,
        updatedLogs: List<Log2>,
        forceSync: Boolean,
        syncReason: String,
    ) {
        // Sync when forced or when a log has not been synced within the last hour
        val shouldSync = forceSync && updatedLogs.isNotEmpty()
            || updatedLogs.any {
                val lastSyncTime = it.syncTimestamp
                // && binds tighter than ||, so a forced call syncs whenever the list is non-empty.
                // Otherwise a log needs a null sync time or one over an hour old: at 10:00, a log
                // last synced at 8:59 is before 9:00 and triggers a sync.
                lastSyncTime == null || lastSyncTime < Clock.currentTimeMillis() - 60 * 60 * 1000
            }

        // A null driver skips the sync even when shouldSync is true.
        if (shouldSync && driver != null) {
            // Sync failures are caught here and do not reach callers; the message carries the sync
            // reason.
            skipExceptions("EldState", "sync failed (sync reason: $syncReason)") {
                dataSyncManager.syncDriverLogs(driver, eldState.company, syncReason)
            }
        }
    }

    // Wraps updateCurrentLogOperation with the check and update closures, both built from the same
    // trailer and shipping ids.
    private suspend fun updateCurrentLogDetailsOperation(
        infos: List<DriverInCompanyWithInfo>,
        company: Company2,
        trailerId: String,
        shippingId: String,
    ) = updateCurrentLogOperation(
        infos, company,
        EldStateLogicUpdateCurrentLogDetailsOperationClosure2(trailerId, shippingId),
        EldStateLogicUpdateCurrentLogDetailsOperationClosure3(trailerId, shippingId)
    )

    // Returns one log per driver, in input order: a newly created log, or the stored log whether
    // or not it was updated. The empty check comes first, so an empty input returns before the
    // company id is checked. A null company id throws IllegalArgumentException.
    internal suspend fun updateCurrentLogOperation(
        infos: Collection<DriverInCompanyWithInfo>,
        company: Company2,
        isLogUpdateRequired: suspend (Log2) -> Boolean,
        updateLogAction: suspend (Log2) -> Log2,
    ): List<Log2> {
        if (infos.isEmpty()) {
            return listOf()
        }

        requireNotNull(company.id) {
            "Company id cannot be null"
        }

        return infos.map { info ->
            val splitRules =
                TimelineSplitRules(info, company)

            // The current day's start under this driver's split rules is the key for finding the
            // stored log.
            val logTime =
                TimelineCalculator
                    .currentDayStartMillis(splitRules)

            // Each driver's lookup, creation or save runs in its own transaction block.
            dataStorage.withTransaction {
                dataStorage.ecmDao().findStatusRecord(info.infoId, company.id!!, logTime)
                    .let { log ->
                        if (log == null) {
                            // With no stored log for today, a log is created from current data and
                            // the update closures are not called.
                            LogCreatorHelper.createLogWithCurrentData(
                                dataStorage,
                                eldState,
                                connectedVehicleInfoProvider,
                                driverManager,
                                info,
                                company,
                                logTime,
                                splitRules,
                                true
                            )
                        } else if (isLogUpdateRequired(log)) {
                            updateLogAction.invoke(log)
                                .also { updatedLog ->
                                    LogUtils.markUpdated(updatedLog)
                                    dataStorage.ecmDao().saveStatus(updatedLog)
                                }
                            // The stored log is returned, not the updated copy
                            log
                        } else {
                            log
                        }
                    }
            }
        }
    }

    // Saves the information for every driver in the current company, then reads that driver list
    // again and updates each driver's current-day log with the trailer and shipping values, nulls
    // becoming empty strings.
    private suspend fun applyLogInformation(
        information: EldState.LogInformation,
    ): List<Log2> {
        eldState.saveLogInformationForDrivers(information, driverManager.getDriversInCurrentCompany())

        val driversInCurrentCompany =
            driverManager.getDriversInCurrentCompany()
        val company = eldState.company
        val trailerNumbers = information.trailerNumbers ?: ""
        val shippingDocumentNumber = information.shippingDocumentNumber ?: ""

        return updateCurrentLogDetailsOperation(
            driversInCurrentCompany, company,
            trailerNumbers, shippingDocumentNumber
        )
    }

    // Nothing runs until the Completable is subscribed. It only updates the state's log
    // information and does not touch stored logs or start a sync.
    fun updateLogDetailsAsync(
        organizationName: String?,
        cmvNumber: String,
        shippingId: String,
        trailerIds: String,
    ): Completable =
        Completable.fromAction {
            eldState.updateLogInformation(
                EldState.LogInformation(organizationName, cmvNumber, shippingId, trailerIds)
            )
        }

    // Keeps the current CMV number and replaces the rest. The sync is forced, but it is skipped
    // when no driver is selected, because the driver passed is then null.
    suspend fun updateLogDetails(
        organizationName: String,
        shippingId: String,
        trailerIds: String,
    ) {
        val updatedLogs = applyLogInformation(
            EldState.LogInformation(
                organizationName,
                eldState.logInformation.cmvNumber,
                shippingId,
                trailerIds
            )
        )

        syncUpdatedLogs(driverManager.getSelectedDriver(), "Update log details", shouldForceSync = true, updatedLogs)
    }

    companion object
}
