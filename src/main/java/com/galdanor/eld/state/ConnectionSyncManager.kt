/*
 * Records driver-to-vehicle connections in the local database and uploads the stored ones to the
 * server. The constructor wires three flows on one background scope. Network state changes trigger
 * an upload. A current-driver change adds a connection for that driver when vehicle data is
 * already present. Each vehicle data emission waits for the current driver's CMV number and then
 * adds connections for every driver. Added connections go through addConnections, which saves them
 * and then calls sendConnections, so every path ends in the same upload routine.
 */
package com.galdanor.eld.state

import com.galdanor.common.utils.skipExceptions
import com.galdanor.eld.network.EldServer
import database.AppDatabase
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.asFlow
import kotlinx.coroutines.rx2.awaitFirst
import logging.Logger
import app.eld.model.CarConnection
import app.eld.model.DriverInCompanyWithInfo
import app.backpress.AppLogger
import time.Clock
import model.CarInfo as LogPagerAdapter

class ConnectionSyncManager(
    private val dataStorage: AppDatabase,
    private val networkState: NetworkStateSource,
    private val server: EldServer,
    private val eldState: EldState,
    val driverManager: DriverManager,
    val autoAgentController: AutoAgentController
) {
    /**
     * Pending wait started by the latest vehicle emission; it is cancelled on the next emission,
     * so only the newest vehicle's wait can add connections.
     */
    private var job: Job? = null
    /**
     * SupervisorJob keeps one failed child coroutine from cancelling the other collectors and jobs
     * in this scope.
     */
    private val scope = CoroutineScope(Dispatchers.Default + SupervisorJob())

    init {
        ConnectionSyncManagerSpecialInlinedFilterClosure(networkState.networkStates.asFlow())
            .onEach { sendConnections() }
            .launchIn(scope)

        driverManager.observeCurrentDriver()
            .asFlow()
            .onEach { driver ->
                val vehicleSnapshot = autoAgentController.getVehicleDataSubject().value?.value
                // With no vehicle data there is nothing to pair the driver with, so only the
                // stored connections are uploaded.
                if (vehicleSnapshot != null) {
                    // A driver whose info is missing or has an empty CMV number gets no
                    // connection, and in that case nothing is saved or sent.
                    driverManager.getDriverInfo(driver.infoId)
                        ?.takeIf { it.cmvNumber.isNotEmpty() }
                        ?.let { info ->
                            buildConnection(
                                driver.infoId,
                                vehicleSnapshot.carInfo,
                                info.cmvNumber,
                                info.trailerNumbers
                            )
                        }
                        ?.let { addConnections(listOf(it)) }
                } else {
                    sendConnections()
                }
            }
            .launchIn(scope)

        ConnectionSyncManagerSpecialInlinedMapClosure(
            ConnectionSyncManagerSpecialInlinedFilterClosure2(autoAgentController.getVehicleDataSubject().asFlow())
        )
            .onEach { vehicle ->
                job?.cancel()
                // The previous job is cancelled even when there is no current driver; in that case
                // this emission adds nothing.
                driverManager.getCurrentDriver()?.let { currentDriver ->
                    // Waits until the current driver has a CMV number, then records connections for all drivers
                    job = scope.launch {
                        driverManager.observeDriverInfo(currentDriver.infoId)
                            .filter {
                                it.cmvNumber.isNotEmpty()
                            }
                            .awaitFirst()
                        // Connections cover all drivers, not only the current one: three drivers
                        // where one has an empty CMV number yield two connections.
                        val driverInfo = driverManager.getDrivers()
                        val connections = driverInfo.toConnection(vehicle.carInfo)
                        addConnections(connections)
                    }
                }
            }
            .launchIn(scope)
    }

    /**
     * Saves the batch, logs its size, and then starts an upload attempt through sendConnections.
     */
    private suspend fun addConnections(it: List<CarConnection>) {
        dataStorage.attachmentDao().saveAll(it)
        Logger.info(
            Tag,
            "${it.size} new connection(s) added"
        )
        skipExceptions(Tag) {
            sendConnections()
        }
    }

    /**
     * Company id, timestamp and auto-agent serial number are read at call time. Connections built
     * in one batch share the VIN but each gets its own Clock.now() value.
     */
    private fun buildConnection(
        infoId: Long,
        model: LogPagerAdapter,
        cmvNumber: String,
        trailerNumbers: String
    ): CarConnection = CarConnection(
        driverId = infoId,
        companyId = eldState.company.id,
        connectionDate = Clock.now(),
        vin = model.vin,
        autoAgentId = autoAgentController.getSerialNumber(),
        cmvNumber = cmvNumber,
        trailerNumbers = trailerNumbers
    )

    private fun List<DriverInCompanyWithInfo>.toConnection(
        model: LogPagerAdapter
    ): List<CarConnection> {
        return mapNotNull { driver ->
            driverManager.getDriverInfo(driver.infoId)?.takeIf { info ->
                info.cmvNumber.isNotEmpty()
            }?.let { info ->
                buildConnection(
                    infoId = driver.infoId,
                    model = model,
                    cmvNumber = info.cmvNumber,
                    trailerNumbers = info.trailerNumbers
                )
            }
        }
    }

    /**
     * Returns the connections read for the current company, whether or not they were uploaded. On
     * any error other than cancellation it logs the error and returns an empty list.
     */
    private suspend fun sendConnections(): List<CarConnection> {
        return try {
            val dao = dataStorage.attachmentDao()
            val companyId = eldState.company.id
            dataStorage.attachmentDao().deleteByParent(
                companyId
            )

            val connections = dao.listByParent(
                companyId
            )
            // Without a current driver there is no driver id to upload under, so the list is
            // returned unsent.
            val currentDriver = driverManager.getCurrentDriver() ?: return connections
            if (connections.isNotEmpty()) {
                val applied = server.fileApi.uploadLogEntries(
                    driverId = currentDriver.infoId,
                    connections = connections
                )
                Logger.info(Tag, "${connections.size} connection(s) sent")
                // A zero result from the upload skips the follow-up step with the DAO.
                if (applied != 0L) {
                    skipExceptions(
                        Tag,
                        block = ConnectionSyncManagerSendConnectionsClosure2(dao, applied, companyId)
                    )
                }
            }

            connections
        } catch (e: Throwable) {
            // Cancellation is rethrown so that a cancelled coroutine, such as a replaced job,
            // still stops instead of being logged as an error.
            if (e is CancellationException) {
                throw e
            }
            AppLogger.get().error(
                Tag,
                e
            )
            emptyList()
        }
    }

    companion object {
        private const val Tag = "ConnectionSyncManager"
    }
}
