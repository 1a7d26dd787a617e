/*
 * Turns a VIN into the stored last-connected-vehicle record for the current company and forwards
 * every emission of that flow to the collector.
 */
package com.galdanor.eld.state.pridatra

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

class PridatraManagerObserveVehicleInlinedFlatMapLatestClosure(private val manager: PridatraManager) :
    suspend (FlowCollector<PridatraLastConnectedVehicleModel?>, String?) -> Unit {
    override suspend fun invoke(
        collector: FlowCollector<PridatraLastConnectedVehicleModel?>,
        vin: String?
    ) {
        val companyId: Long? = manager.eldState.currentCompany().companyId()
        val model: Flow<PridatraLastConnectedVehicleModel?> =
            if (companyId != null && vin != null && vin.isNotEmpty()) {
                manager.dataStorage.lastConnectedVehicleDao().observe(companyId, vin)
            } else {
                flowOf(null)
            }
        // Suspends while the DAO flow keeps emitting.
        collector.emitAll(model)
    }
}
