/*
 * Works like the first wrapper, but items pass through LogDetailsInfoSecondMapCollector, so pairs
 * survive only for the log at the start of the current interval under these rules.
 */
package com.galdanor.eld.ui.logdetails.view

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import lornedex.TimelineSplitRules
import app.eld.model.VehicleLogData as VehicleLogData2

internal class LogDetailsViewModelLogDetailsInfoLambdaLambdaInlinedMapClosure8x6x2(
    private val source: Flow<VehicleLogData2?>,
    private val rules: TimelineSplitRules
) : Flow<Pair<String?, String?>> {

  override suspend fun collect(collector: FlowCollector<Pair<String?, String?>>) {
    source.collect(LogDetailsInfoSecondMapCollector(collector, rules))
  }
}
