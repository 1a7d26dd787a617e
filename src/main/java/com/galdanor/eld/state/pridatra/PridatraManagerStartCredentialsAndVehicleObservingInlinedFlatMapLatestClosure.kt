/*
 * Turns a vehicle and driver pair into a flow of CredentialsAndVehicle and forwards all its
 * emissions to the collector. When both are usable, it observes stored credentials keyed by the
 * vehicle's company id, the driver's infoId and the vehicle id. It then passes that flow, with the
 * vehicle, to PridatraManagerStartCredentialsAndVehicleObservingLambdaInlinedMapClosure11x1.
 */
package com.galdanor.eld.state.pridatra

import app.eld.model.DriverInCompanyWithInfo
import eld.vehicle.EldVehicle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

class PridatraManagerStartCredentialsAndVehicleObservingInlinedFlatMapLatestClosure(private val manager: PridatraManager) :
    suspend (FlowCollector<PridatraManager.CredentialsAndVehicle>, Pair<EldVehicle?, DriverInCompanyWithInfo?>) -> Unit {
    override suspend fun invoke(
        collector: FlowCollector<PridatraManager.CredentialsAndVehicle>,
        it: Pair<EldVehicle?, DriverInCompanyWithInfo?>
    ) {
        val (vehicle, driver) = it
        val driverId: Long? = driver?.infoId
        val model: Flow<PridatraManager.CredentialsAndVehicle> =
            if (driverId != null && vehicle != null) {
                PridatraManagerStartCredentialsAndVehicleObservingLambdaInlinedMapClosure11x1(
                    manager.dataStorage.credentialsDao().observe(vehicle.getCompanyId(), driverId, vehicle.getId()),
                    vehicle
                )
            } else {
                flowOf(
                    PridatraManager.CredentialsAndVehicle(
                        null,
                        null
                    )
                )
            }
        // Suspends for as long as the chosen flow emits.
        collector.emitAll(model)
    }
}
