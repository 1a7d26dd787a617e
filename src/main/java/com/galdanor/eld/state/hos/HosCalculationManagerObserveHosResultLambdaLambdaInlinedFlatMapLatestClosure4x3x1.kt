/*
 * Runs as a suspend transform for one list of log entries. It opens the repository's flow of
 * diagnostic descriptions for the driver's info id, company and start time, then forwards every
 * HOS result state that flow produces. The log entries, observed period start, calculator,
 * manager, driver and rules pass to HosResultMapFlow unchanged.
 */
package com.galdanor.eld.state.hos

import app.eld.model.DriverInCompanyWithInfo
import app.eld.model.Log2 as LogEntry
import app.repository.EventDao2
import hos.calculator2.HosRules
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll

internal class HosCalculationManagerObserveHosResultLambdaLambdaInlinedFlatMapLatestClosure4x3x1(
    private val eventRepository: EventDao2,
    private val driver: DriverInCompanyWithInfo,
    private val companyId: Long,
    private val sinceTime: Long,
    private val observedPeriodStart: Long?,
    private val calculator: HosCalculator,
    private val manager: HosCalculationManager,
    private val rules: HosRules
) : suspend (FlowCollector<HosResultState>, List<LogEntry>) -> Unit {

    override suspend fun invoke(
        collector: FlowCollector<HosResultState>,
        events: List<LogEntry>
    ) {
        // distinctUntilChanged drops consecutive equal lists, so a repeated repository emission
        // does not trigger another full HOS calculation.
        val eventsFlow = eventRepository
            .observeDiagnosticDescriptions(
                driver.infoId,
                companyId,
                sinceTime
            )
            .distinctUntilChanged()
        // emitAll suspends until the mapped flow completes, so this call lasts as long as the
        // repository flow stays open.
        collector.emitAll(
            HosResultMapFlow(
                eventsFlow,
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
