/*
 * Turns each vehicle log item into a (vin, vehicleId) pair only when it belongs to the current log
 * interval.
 */
package com.galdanor.eld.ui.logdetails.view

import kotlinx.coroutines.flow.FlowCollector
import lornedex.TimelineCalculator
import lornedex.TimelineSplitRules
import app.eld.model.VehicleLogData as VehicleLogData2

internal class LogDetailsInfoSecondMapCollector(
    private val collector: FlowCollector<Pair<String?, String?>>,
    private val rules: TimelineSplitRules
) : FlowCollector<VehicleLogData2?> {

  override suspend fun emit(value: VehicleLogData2?) {
    // The interval is computed again for each item from the rules; a null item or any other logId
    // emits (null, null), and a match gets a "-" prefix on its vin.
    collector.emit(
        if (value != null && value.logId == TimelineCalculator.currentLogInterval(rules).start) {
          ("-" + value.vin) to value.vehicleId
        } else null to null)
  }
}
