/*
 * Switches the vehicle-log stream to follow the current connection session. For a non-null session
 * it forwards the driver's last log in that company for the session's VIN. With no session it
 * emits a single null.
 */
package com.galdanor.eld.state

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf
import app.eld.model.ConnectionSession
import app.eld.model.VehicleLogData2

/**
 * Flat mapper from the connection session to the vehicle log of the driver.
 */
class DriverManagerLastVehicleIdInlinedFlatMapLatestClosure(
    private val manager: DriverManager,
    private val driverId: Long,
    private val companyId: Long
) : suspend (FlowCollector<VehicleLogData2?>, ConnectionSession?) -> Unit {

    override suspend operator fun invoke(
        collector: FlowCollector<VehicleLogData2?>,
        session: ConnectionSession?
    ) {
        collector.emitAll(
            when {
                // Consecutive equal logs are dropped, so downstream sees only changes.
                session != null -> manager.repository.vehicleLogDao()
                    .observeLastLog(driverId, companyId, session.vin).distinctUntilChanged()
                else -> flowOf(null)
            }
        )
    }
}
