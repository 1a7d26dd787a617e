/*
 * Keeps co-driver sessions up to date. Each new driver list replaces the previous periodic update
 * loop, and on every tick each driver's sessions are updated against another driver in the list.
 * With one driver or none, the loop stops and nothing is written. The collection runs in the
 * supplied scope, so cancelling that scope ends the updates.
 */
package com.galdanor.eld.state

import com.galdanor.common.utils.intervalFlow
import com.galdanor.eld.businesslogic.codriversession.CodriverSessionHandler
import database.AppDatabase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.asFlow
import logging.Logger
import time.Clock

class CodriverSessionWriter(
    private val dataStorage: AppDatabase,
    private val eldState: EldState,
    val driverManager: DriverManager,
    private val scope: CoroutineScope
) {
    private val codriverSessionHandler = CodriverSessionHandler(dataStorage, eldState.getApplicationId())

    init {
        scope.launch {
            // flatMapLatest cancels the interval running for the old list when a new list arrives,
            // so only the current drivers are updated.
            driverManager.observeDrivers().asFlow()
                .flatMapLatest { drivers ->
                    Logger.debug(TAG, "new driver list ${drivers.map { it.infoId }}")
                    // Sessions are only refreshed periodically while more than one driver is present
                    if (drivers.size > 1) {
                        intervalFlow(CODRIVER_SESSION_UPDATE_RATE).mapLatest {
                            Logger.debug(TAG, "update trigger")
                            // One timestamp is taken per tick, so every driver in that pass is
                            // updated with the same time.
                            val now = Clock.now()
                            drivers.forEach { driver ->
                                Logger.debug(TAG, "update data for driver: ${driver.infoId}")
                                val companyId = driver.companyId!!
                                // The other signed-in driver is this driver's co-driver.
                                val prevDriver = drivers.firstOrNull { it.infoId != driver.infoId }
                                codriverSessionHandler.updateSessions(companyId, driver, prevDriver, now)
                            }
                        }
                    } else {
                        emptyFlow()
                    }
                }
                .launchIn(this)
        }
    }

    companion object {
        /**
         * Thirty minutes in milliseconds: 30 * 60 * 1000 = 1,800,000.
         */
        private const val CODRIVER_SESSION_UPDATE_RATE = 30 * 60 * 1000L
        private const val TAG = "CodriverSessionWriter"
    }
}
