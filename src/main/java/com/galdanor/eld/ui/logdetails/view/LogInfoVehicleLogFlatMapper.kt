/*
 * Chooses which log DAO flow supplies the string pairs for each session that transformLatest
 * delivers, then forwards that whole flow. With a session, the pairs are built from the latest log
 * for its VIN. Without one, they are built from the driver's log count together with the split
 * rules.
 */
package com.galdanor.eld.ui.logdetails.view

import app.eld.model.ConnectionSession
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import lornedex.TimelineSplitRules

internal class LogInfoVehicleLogFlatMapper(
    private val viewModel: LogDetailsViewModel,
    private val driverId: Long,
    private val companyId: Long,
    private val timelineSplitRules: TimelineSplitRules
) {

    suspend operator fun invoke(collector: FlowCollector<Pair<String?, String?>>, session: ConnectionSession?) {
        val vehicleLogFlow: Flow<Pair<String?, String?>> = if (session != null) {
            LogDetailsViewModelLogDetailsInfoLambdaLambdaInlinedMapClosure8x6x1(
                viewModel.logDetailsRepository.logDao().observeLatest(
                    driverId, companyId, session.vin
                )
            )
        } else {
            // The session is null when the shipment list was empty, because
            // LogInfoSessionCollector uses firstOrNull.
            LogDetailsViewModelLogDetailsInfoLambdaLambdaInlinedMapClosure8x6x2(
                viewModel.logDetailsRepository.logDao().observeCount(
                    driverId, companyId
                ),
                timelineSplitRules
            )
        }
        collector.emitAll(vehicleLogFlow)
    }
}
