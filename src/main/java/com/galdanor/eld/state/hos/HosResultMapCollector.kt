/*
 * Handles each list of HOS events from upstream. It trims the list with HosUtils.splitEvents
 * against the last log entry and the observed period start, then runs a full calculation at the
 * current clock time with cycle-change handling on. It emits a new HosResultState that holds the
 * result, that time and the shared calculator.
 */
package com.galdanor.eld.state.hos

import app.eld.model.DriverInCompanyWithInfo
import app.eld.model.Log2 as LogEntry
import app.eventmodel.EventForHos
import com.galdanor.eld.businesslogic.hos.HosUtils
import hos.calculator2.HosRules
import kotlinx.coroutines.flow.FlowCollector
import time.Clock

internal class HosResultMapCollector(
    private val downstream: FlowCollector<HosResultState>,
    private val events: List<LogEntry>,
    private val observedPeriodStart: Long?,
    private val calculator: HosCalculator,
    private val manager: HosCalculationManager,
    private val driver: DriverInCompanyWithInfo,
    private val rules: HosRules
) : FlowCollector<List<EventForHos>> {
    override suspend fun emit(value: List<EventForHos>) {
        // Requires a non-empty events list and a non-null observedPeriodStart; otherwise last() or
        // the !! throws before any calculation.
        val filteredEvents = HosUtils.splitEvents(
            value,
            events.last(),
            observedPeriodStart!!
        )
        val lastUpdateTime = Clock.now()
        val result = calculator.calculate(
            manager.eldState.operatingZone,
            true,
            filteredEvents,
            lastUpdateTime
        )
        downstream.emit(
            HosResultState(
                driver,
                rules,
                result,
                lastUpdateTime,
                calculator
            )
        )
    }
}
