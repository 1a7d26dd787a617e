/*
 * Runs the detector's data-transfer check for the given driver and ping result inside a coroutine
 * scope, which it does not use.
 */
package com.galdanor.eld.state.malfunction.malfunctions

import kotlinx.coroutines.CoroutineScope
import app.eld.model.DriverInCompanyWithInfo

internal class DataTransferMalfunctionDetectorCheckForDriverClosure2x1(
    private val detector: DataTransferMalfunctionDetector,
    private val driver: DriverInCompanyWithInfo?,
    private val pingResult: Long?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // A null ping result throws NullPointerException here.
        detector.checkDataTransferLogic(driver, pingResult!!)
    }
}
