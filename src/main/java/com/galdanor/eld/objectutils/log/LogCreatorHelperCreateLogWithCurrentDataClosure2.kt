/*
 * Saves the captured log status, then records vehicle data and the connection session only while a
 * vehicle is connected. All inputs are captured at construction, so invoking it later runs against
 * those values, while vehicle state, driver status and time are read at call time.
 */
package com.galdanor.eld.objectutils.log

import com.galdanor.eld.businesslogic.connectionsession.ConnectionSessionHandler
import com.galdanor.eld.state.DriverManager
import com.galdanor.eld.state.EldState
import com.galdanor.eld.state.connectedvehicle.ConnectedVehicleInfoProvider
import database.AppDatabase
import app.eld.model.Company2
import app.eld.model.DriverInCompanyWithInfo
import app.eld.model.Log2
import lornedex.TimelineSplitRules
import time.Clock

internal class LogCreatorHelperCreateLogWithCurrentDataClosure2(
    private val dataStorage: AppDatabase,
    private val log: Log2,
    private val connectedVehicleInfoProvider: ConnectedVehicleInfoProvider,
    private val currentDriver: DriverInCompanyWithInfo,
    private val driverManager: DriverManager,
    private val company: Company2,
    private val eldState: EldState,
    private val timelineSplitRules: TimelineSplitRules,
    private val companyId: Long
) : suspend () -> Unit {

    override suspend fun invoke() {
        // Runs before the connection check, so the status is saved even with no vehicle connected.
        dataStorage.ecmDao().saveStatus(log)

        // Vehicle data and the connection session are only recorded while a vehicle is connected.
        if (connectedVehicleInfoProvider.getState() == null) {
            return
        }
        // The state is read again here; if it or its vehicle info gives no VIN, an empty string is
        // passed on.
        val vin = connectedVehicleInfoProvider.getState()?.vehicleInfo?.vin ?: ""
        // The previous driver id comes from the driver manager and may be null.
        LogDataHelper.handleVehicleLogData(
            driverId = currentDriver.infoId,
            previousLogDriverId = driverManager.getCurrentDriver()?.infoId,
            vin = vin,
            company = company,
            database = dataStorage,
            eldState = eldState,
            timelineSplitRules = timelineSplitRules
        )
        // Runs after the vehicle log data step, with the time taken at this call.
        ConnectionSessionHandler(dataStorage, eldState.getApplicationId()).handleConnectionSession(
            driverId = currentDriver.infoId,
            companyId = companyId,
            time = Clock.now(),
            vin = vin,
            engineStatistic = connectedVehicleInfoProvider.getEngineStatistic(),
            isActiveDriverInPu = driverManager.getDriverStatus(currentDriver.infoId).isPersonalConveyance,
            timelineSplitRules = timelineSplitRules
        )
    }
}
