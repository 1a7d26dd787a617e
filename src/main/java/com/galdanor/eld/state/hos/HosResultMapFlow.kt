/*
 * Maps a flow of HOS event lists to HosResultState values. Each collect wraps the downstream
 * collector in a new HosResultMapCollector that carries the log entries, period start, calculator,
 * manager, driver and rules, so every upstream list produces one state emission. No calculation
 * runs until something collects.
 */
package com.galdanor.eld.state.hos

import app.eld.model.DriverInCompanyWithInfo
import app.eld.model.Log2 as LogEntry
import app.eventmodel.EventForHos
import hos.calculator2.HosRules
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class HosResultMapFlow(
    private val upstream: Flow<List<EventForHos>>,
    private val events: List<LogEntry>,
    private val observedPeriodStart: Long?,
    private val calculator: HosCalculator,
    private val manager: HosCalculationManager,
    private val driver: DriverInCompanyWithInfo,
    private val rules: HosRules
) : Flow<HosResultState> {
    override suspend fun collect(collector: FlowCollector<HosResultState>) {
        upstream.collect(
            HosResultMapCollector(
                collector,
                events,
                observedPeriodStart,
                calculator,
                manager,
                driver,
                rules
            )
        )
    }
}
