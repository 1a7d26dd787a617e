package com.galdanor.eld.state

import kotlinx.coroutines.flow.FlowCollector
import app.eld.model.VehicleLogData2

/**
 * Emits the vehicle id of the log with the greater log id, or an empty string when there is none.
 */
class VehicleIdCollector(private val collector: FlowCollector<String>) :
    FlowCollector<Pair<VehicleLogData2?, VehicleLogData2?>> {

    override suspend fun emit(value: Pair<VehicleLogData2?, VehicleLogData2?>) {
        val newLog = value.first
        val oldLog = value.second
        val vehicleLog = if (newLog != null && oldLog != null) {
            // On equal log ids the new log wins, since only a strictly greater old id is kept.
            if (oldLog.logId > newLog.logId) {
                oldLog
            } else {
                newLog
            }
        } else {
            newLog ?: oldLog
        }
        // An empty string stands for "no log on either side"; a null is never emitted.
        collector.emit(vehicleLog?.vehicleId.orEmpty())
    }
}
