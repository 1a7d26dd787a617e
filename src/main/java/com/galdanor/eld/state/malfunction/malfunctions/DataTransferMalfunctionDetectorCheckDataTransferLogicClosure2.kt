/*
 * Runs one data-transfer check against the detector's shared state as a suspend function. A ping
 * result below the value timelineRules derives for the driver and company writes at most one data
 * diagnostic per 24 hours, counts and stores it, and on the fourth count raises a malfunction with
 * its event. Any other result clears diagnostics, clears an active malfunction with an event, and
 * resets and stores the count and write time.
 */
package com.galdanor.eld.state.malfunction.malfunctions

import com.galdanor.eld.repository.EventMalfunctionDiagnosticCode
import logging.Logger
import lornedex.TimelineSplitRules
import app.eld.model.DriverInCompanyWithInfo
import time.Clock

internal class DataTransferMalfunctionDetectorCheckDataTransferLogicClosure2(
    private val driver: DriverInCompanyWithInfo?,
    private val detector: DataTransferMalfunctionDetector,
    private val pingResult: Long,
) : suspend () -> Unit {
    override suspend fun invoke() {
        val dateRule = TimelineSplitRules(driver, detector.eldState.company)
        if (pingResult < detector.timelineRules(dateRule)) {
            val currentTime = Clock.currentTimeMillis()
            // at most one data diagnostic event per day
            if (detector.lastDataDiagnosticWriteTime < currentTime - 24 * 60 * 60 * 1000L) {
                detector.lastDataDiagnosticWriteTime = currentTime
                // Example: a stored count of 3 becomes 4 here and triggers the malfunction below.
                val dataDiagnosticCount = detector.dataDiagnosticCount + 1L
                detector.dataDiagnosticCount = dataDiagnosticCount
                detector.saveLong("LAST_DATA_DIAGNOSTIC_WRITE_KEY", detector.lastDataDiagnosticWriteTime)
                detector.saveLong("DATA_DIAGNOSTIC_COUNT_KEY", detector.dataDiagnosticCount)
                Logger.info("DataTransferProblemDetector", "Create($dataDiagnosticCount) data diagnostic event")
                detector.createMalfunctionEvent(
                    driver,
                    3,
                    EventMalfunctionDiagnosticCode.DATA_TRANSFER_DATA_DIAGNOSTIC,
                )
                // the fourth diagnostic in a row escalates to a malfunction
                if (detector.dataDiagnosticCount == 4L) {
                    Logger.info("DataTransferProblemDetector", "Create malfunction event")
                    // The check is for exactly 4, so later diagnostics that push the count to 5 or
                    // more do not raise again.
                    detector.malfunction = Malfunction(Malfunction.Type.DATA_TRANSFER, Clock.currentTimeMillis())
                    detector.createMalfunctionEvent(
                        driver,
                        1,
                        EventMalfunctionDiagnosticCode.DATA_TRANSFER_MALFUNCTION,
                    )
                }
            }
            // Returning skips the clearing path below.
            return
        }
        if (driver == null) {
            detector.createDataDiagnosticClearIfRequired(null, dateRule)
        } else {
            // The loop variable shadows the parameter and each driver gets its own split rules;
            // the malfunction event below uses the parameter driver.
            for (driver in detector.driverManager.getDrivers()) {
                detector.createDataDiagnosticClearIfRequired(driver, TimelineSplitRules(driver, detector.eldState.company))
            }
        }
        if (detector.malfunction != null) {
            detector.malfunction = null
            Logger.info("DataTransferProblemDetector", "Clear malfunction event")
            detector.createMalfunctionEvent(driver, 2, EventMalfunctionDiagnosticCode.DATA_TRANSFER_MALFUNCTION)
        }
        // With the write time at 0, the next low ping writes a diagnostic immediately, since 0 is
        // below current time minus one day.
        detector.lastDataDiagnosticWriteTime = 0L
        detector.dataDiagnosticCount = 0L
        detector.saveLong("LAST_DATA_DIAGNOSTIC_WRITE_KEY", detector.lastDataDiagnosticWriteTime)
        detector.saveLong("DATA_DIAGNOSTIC_COUNT_KEY", detector.dataDiagnosticCount)
    }
}
