/*
 * Handles one engine statistic reading by walking every driver the driver manager returns, and
 * does so only when the company has an id. For each driver it works out the current log interval
 * from split rules, gets or creates that log, runs the connection session handler with the
 * connected VIN and the statistic, and checks mileage diagnostics against the shipments in that
 * interval. Each log goes into one of two lists depending on whether the session call returned
 * true. The lists are then merged and passed to syncUpdatedLogs. The shared hasNewVehicleData flag
 * is read and cleared on every call.
 */
package com.galdanor.eld.state

import com.galdanor.eld.businesslogic.connectionsession.ConnectionSessionHandler
import com.galdanor.eld.objectutils.log.LogCreatorHelper
import java.util.concurrent.atomic.AtomicBoolean
import lornedex.TimelineCalculator
import lornedex.TimelineSplitRules
import app.eld.model.Log2
import time.Clock

/**
 * Collects engine statistics for every driver of the company: updates the current log,
 * the connection session and the mileage diagnostics, then syncs the updated logs.
 */
internal class EldStateLogicClosure1x1x2(
    private val logic: EldStateLogic,
    private val hasNewVehicleData: AtomicBoolean,
    private val connectedVin: String
) : suspend (EldState.EngineStatistic) -> Unit {
    override suspend fun invoke(engineStatistic: EldState.EngineStatistic) {
        val updatedLogs = ArrayList<Log2>()
        val updatedLogsWithoutVehicle = ArrayList<Log2>()

        // With a null company id no driver is processed, but the sync below still runs with an
        // empty list.
        logic.eldState.company.id?.let { companyId ->
            logic.driverManager.getDrivers().forEach { driver ->
                val rules = TimelineSplitRules(driver, logic.eldState.company)
                val interval = TimelineCalculator.currentLogInterval(rules)
                val log = LogCreatorHelper.getOrCreateLog(
                    logic.dataStorage,
                    logic.eldState,
                    logic.connectedVehicleInfoProvider,
                    logic.driverManager,
                    driver,
                    logic.eldState.company,
                    interval.logId,
                    rules
                )

                // A new handler is built for each driver, so no session state is shared between
                // loop passes.
                val sessionHandler =
                    ConnectionSessionHandler(logic.dataStorage, logic.eldState.getApplicationId())
                val driverId = driver.infoId
                val now = Clock.now()
                // This result is passed to handleConnectionSession as its requiredSession
                // argument.
                val requiredSession = ConnectionSessionHandler.canConnect(
                    driver,
                    logic.driverManager
                )

                val sessionStarted = sessionHandler.handleConnectionSession(
                    driverId,
                    companyId,
                    now,
                    connectedVin,
                    engineStatistic,
                    requiredSession,
                    rules
                )

                // Only logs whose session call returned true count as vehicle logs, which decides
                // vehicleData below.
                if (sessionStarted) {
                    updatedLogs.add(log)
                } else {
                    updatedLogsWithoutVehicle.add(log)
                }

                val shipments = logic.dataStorage.alertDao().findShipments(
                    driver.infoId,
                    companyId,
                    interval.start,
                    interval.end
                )

                logic.checkMileageDataDiagnostic(
                    driver,
                    log,
                    shipments
                )
            }
        }

        // Merge with vehicle-less logs so they also get synced
        val allUpdatedLogs = ArrayList<Log2>(updatedLogsWithoutVehicle)
        // Vehicle-less logs come first in the merged list, followed by the vehicle logs.
        allUpdatedLogs.addAll(updatedLogs)

        // getAndSet runs first, so the flag is cleared even when updatedLogs is non-empty. For
        // example, a false flag with one started session still gives true.
        val vehicleData = hasNewVehicleData.getAndSet(false) || updatedLogs.isNotEmpty()

        // The sync is tied to the current driver, not to any driver from the loop above.
        val driver = logic.driverManager.getCurrentDriver()
        logic.syncUpdatedLogs(
            driver,
            "Update Engine Statistics",
            vehicleData,
            allUpdatedLogs
        )
    }
}
