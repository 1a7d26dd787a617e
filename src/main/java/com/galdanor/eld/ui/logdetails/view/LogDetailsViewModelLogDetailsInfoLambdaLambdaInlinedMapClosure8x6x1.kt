/*
 * Wraps a source flow of vehicle log data so that each collect subscribes to it anew and maps
 * every item through LogDetailsInfoFirstMapCollector.
 */
package com.galdanor.eld.ui.logdetails.view

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import app.eld.model.VehicleLogData as VehicleLogData2

internal class LogDetailsViewModelLogDetailsInfoLambdaLambdaInlinedMapClosure8x6x1(
    private val source: Flow<VehicleLogData2?>
) : Flow<Pair<String?, String?>> {

  override suspend fun collect(collector: FlowCollector<Pair<String?, String?>>) {
    source.collect(LogDetailsInfoFirstMapCollector(collector))
  }
}
