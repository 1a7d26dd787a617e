/*
 * Turns each connected-vehicle update into a stream of work. With no VIN it emits nothing.
 * Otherwise it prepares a log for the current day for each of the company's drivers and records
 * whether vehicle log data was handled for any of them. It then stores the VIN and maps every
 * vehicle-data update through a follow-up closure that shares that flag and the VIN.
 */
package com.galdanor.eld.state

import com.galdanor.common.utils.OptionalValue
import com.galdanor.eld.objectutils.log.LogCreatorHelper
import com.galdanor.eld.objectutils.log.LogDataHelper
import com.galdanor.eld.state.connectedvehicle.ConnectedVehicleState
import lornedex.TimelineCalculator
import lornedex.TimelineSplitRules
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.rx2.asFlow
import java.util.concurrent.atomic.AtomicBoolean

class EldStateLogicInvokeSuspendInlinedFlatMapLatestClosure1x1(
    private val logic: EldStateLogic
) : suspend (FlowCollector<Unit>, OptionalValue<ConnectedVehicleState>) -> Unit {
    override suspend fun invoke(
        collector: FlowCollector<Unit>,
        connectedVehicle: OptionalValue<ConnectedVehicleState>
    ) {
        val vin = connectedVehicle.value?.vehicleInfo?.vin
        // A missing vehicle, vehicle info or VIN all end here. The empty flow completes at once,
        // so nothing is emitted and the stored VIN is left unchanged.
        if (vin == null) {
            collector.emitAll(emptyFlow())
            return
        }

        // Make sure every driver has today's log and remember whether vehicle data was handled for any of them
        val isGoodSource = AtomicBoolean(false)
        val company = logic.eldState.company
        // Without a company id no logs are prepared and the flag stays false, yet the VIN is still
        // stored below.
        if (company.id != null) {
            // map is used rather than any so that every driver gets a log and its vehicle-data
            // handling even after one driver yields true. The lambda's last value, from
            // handleVehicleLogData, is what any checks, and an empty driver list gives false.
            isGoodSource.set(logic.driverManager.getDrivers().map { driver ->
                val rules = TimelineSplitRules(driver, company)
                LogCreatorHelper.getOrCreateLog(
                    logic.dataStorage,
                    logic.eldState,
                    logic.connectedVehicleInfoProvider,
                    logic.driverManager,
                    driver,
                    company,
                    TimelineCalculator.currentDayStartMillis(rules),
                    rules
                )
                LogDataHelper.handleVehicleLogData(
                    driver.infoId,
                    logic.driverManager.getActiveDriver()?.infoId, vin,
                    company,
                    logic.dataStorage,
                    logic.eldState,
                    rules
                )
            }.any { it })
        }
        logic.eldState.setVin(vin)
        // emitAll suspends here until the mapped stream ends or is cancelled, and mapLatest drops
        // an unfinished mapping when newer vehicle data arrives.
        collector.emitAll(
            logic.connectedVehicleInfoProvider.observeVehicleData().asFlow().mapLatest(
                EldStateLogicClosure1x1x2(logic, isGoodSource, vin)
            )
        )
    }
}
