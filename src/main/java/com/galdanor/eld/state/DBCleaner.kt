/*
 * Cleans up a driver's stored records once that driver logs out. An init-time coroutine listens to
 * the driver manager's logged-out stream and calls clean for each entry that has a company. clean
 * works out a cutoff time from the driver's and company's timeline rules and uses CleanupData to
 * pick logs, sessions and events to change or remove, all in one database transaction. It clears
 * unidentified events only when no drivers remain, and it deletes the driver row last.
 */
package com.galdanor.eld.state

import com.galdanor.common.utils.skipExceptions
import database.AppDatabase
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.asFlow
import logging.Logger
import lornedex.TimelineCalculator
import lornedex.TimelineSplitRules

class DBCleaner(
    private val dataStorage: AppDatabase,
    private val eldState: EldState,
    private val driverManager: DriverManager
) {
    private val logDao = dataStorage.ecmDao()
    private val eventDao = dataStorage.eventDao()
    private val driverDao = dataStorage.driverDao()

    /**
     * Under a SupervisorJob, a failure in one child coroutine does not cancel the scope or its
     * other children.
     */
    private val scope = CoroutineScope(Dispatchers.Default + SupervisorJob())

    init {
        // Each driver emitted by the driver manager gets its data cleaned; entries without a company are skipped.
        scope.launch {
            driverManager.observeLoggedOutDrivers().asFlow().onEach { key ->
                val companyId = key.companyId?.toLong() ?: return@onEach
                // getDrivers() is read when each entry is handled, so isLastDriver reflects the
                // driver list at that moment.
                clean(key.infoId, companyId, driverManager.getDrivers().isEmpty())
            }.launchIn(this)
        }
    }

    private suspend fun clean(driverId: Long, companyId: Long, isLastDriver: Boolean) {
        // The driver is looked up before its row is deleted, because the split rules need it to
        // compute the cutoff.
        val driver = dataStorage.driverDao().findDriver(driverId)
        val company = eldState.company
        // Cutoff timestamp from TimelineCalculator, using CLEANING_DAYS (14) and the split rules
        // for this driver and company.
        val cleanTime = TimelineCalculator.logStartAfterDays(TimelineSplitRules(driver, company), CLEANING_DAYS)

        skipExceptions(TAG, "clean exception.") {
            cleanLogsData(driverId, companyId, cleanTime)
            if (isLastDriver) {
                cleanUnidentifiedEvents(cleanTime)
            }
            // The driver row goes last. If an earlier step in the block throws, this line is never
            // reached.
            driverDao.deleteDriver(driverId)
        }
    }

    private suspend fun cleanLogsData(driverId: Long, companyId: Long, cleanTime: Long) {
        Logger.info(
            TAG,
            String.format(
                Locale.US,
                "Clean logs data: start cleaning logs older than %d",
                cleanTime
            )
        )

        val logs = logDao.listStatusRecords(driverId, companyId)
        val events = eventDao.listDiagnostics(driverId, companyId)
        val connectionSessions = dataStorage.alertDao().listShipments(driverId, companyId)
        val codriverSessions = dataStorage.routeDao().listRoutes(driverId, companyId)
        // The record found for the cutoff supplies prevDutyStatusEventId to CleanupData. It is
        // null when no record matches.
        val prevLog = dataStorage.ecmDao().findStatusRecord(driverId, companyId, cleanTime)
        val deferralEventUuid = prevLog?.prevDutyStatusEventId

        val cleanupData = CleanupData(
            logs,
            events,
            connectionSessions,
            codriverSessions,
            cleanTime,
            deferralEventUuid
        )
        // All changes share one transaction, so the cleanup is never committed halfway.
        dataStorage.withTransaction {
            cleanupData.deferredLogs.forEach { log ->
                Logger.info(TAG, "Clean logs data: Deleting log %d", log.id)
                logDao.saveStatusEvent(log)
            }
            cleanupData.orphanConnectionSessions.forEach { cs ->
                Logger.info(TAG, "Clean logs data: Deleting connection session " + cs.id)
                dataStorage.alertDao().updateShipment(cs)
            }
            cleanupData.orphanCodriverSessions.forEach { cs ->
                Logger.info(TAG, "Clean logs data: Deleting codriver session " + cs.id)
                dataStorage.routeDao().updateRoute(cs)
            }
            // Event keys are gathered first and then deleted in a single batch call.
            cleanupData.unmatchedEvents.map { e ->
                Logger.info(TAG, "Clean logs data: Deleting event %s", e.uuid)
                e.uuid
            }.let { keys ->
                eventDao.deleteEventsByKeys(keys)
            }
        }
    }

    private suspend fun cleanUnidentifiedEvents(cleanTime: Long) {
        Logger.info(TAG, "Clean unidentified events data")
        // Only cleanTime is passed, so this call is not limited to one driver or company.
        eventDao.deleteEvent(cleanTime)
    }

    companion object {
        private const val TAG = "DBCleaner"
        private const val CLEANING_DAYS = 14
    }
}
