/*
 * Builds the LogDetailsInfo stream for one log entry. Shipments seen within the current log
 * interval are reduced to one session, each session is mapped through LogInfoVehicleLogFlatMapper,
 * and the entry's shipping fields are then added.
 */
package com.galdanor.eld.ui.logdetails.view

import com.galdanor.eld.ui.logdetails.LogDetailsInfo
import app.eld.model.DriverInCompanyWithInfo
import app.eld.model.Log2
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.transformLatest
import lornedex.TimelineCalculator
import lornedex.TimelineSplitRules

internal class LogDetailsViewModelLogDetailsInfoInlinedFlatMapLatestClosure2(
    private val driver: DriverInCompanyWithInfo,
    private val viewModel: LogDetailsViewModel,
    private val driverId: Long,
    private val companyId: Long
) {

    suspend operator fun invoke(collector: FlowCollector<LogDetailsInfo>, entry: Log2?) {
        val timelineSplitRules = TimelineSplitRules(
            driver,
            viewModel.eldState.company
        )
        // Computed once for each call, so the observed window stays fixed until invoke runs again.
        val currentLogInterval = TimelineCalculator.currentLogInterval(timelineSplitRules)
        // transformLatest cancels the previous session's inner flow whenever a newer session
        // arrives.
        val flow = LogInfoSessionFlow(
            viewModel.logDetailsRepository.alertDao().observeShipments(
                driverId,
                companyId,
                currentLogInterval.start,
                currentLogInterval.end
            )
        ).transformLatest(
            LogInfoVehicleLogFlatMapper(
                viewModel,
                driverId,
                companyId,
                timelineSplitRules
            )::invoke
        )
        // Suspends until the combined flow completes or is cancelled.
        collector.emitAll(LogDetailsInfoFlow(flow, entry))
    }
}
