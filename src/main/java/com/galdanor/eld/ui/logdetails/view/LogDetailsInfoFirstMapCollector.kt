/*
 * Turns each nullable vehicle log item into a (vin, vehicleId) pair for the downstream collector;
 * a null item becomes (null, null).
 */
package com.galdanor.eld.ui.logdetails.view

import kotlinx.coroutines.flow.FlowCollector
import app.eld.model.VehicleLogData as VehicleLogData2

internal class LogDetailsInfoFirstMapCollector(
    private val collector: FlowCollector<Pair<String?, String?>>
) : FlowCollector<VehicleLogData2?> {

  override suspend fun emit(value: VehicleLogData2?) {
    collector.emit(value?.vin to value?.vehicleId)
  }
}
