/*
 * Wraps an upstream flow of log-entry lists so its collectors receive only the non-empty lists, by
 * routing each emission through NonEmptyEventsCollector.
 */
package com.galdanor.eld.state.hos

import app.eld.model.Log2 as LogEntry
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class HosCalculationManagerObserveHosResultLambdaLambdaInlinedFilterClosure4x3x1(
    private val upstream: Flow<List<LogEntry>>,
) : Flow<List<LogEntry>> {

    override suspend fun collect(collector: FlowCollector<List<LogEntry>>) {
        upstream.collect(NonEmptyEventsCollector(collector))
    }
}
