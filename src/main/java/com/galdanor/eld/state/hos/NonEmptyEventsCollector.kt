/*
 * Forwards each emitted log-entry list downstream unless it is empty, in which case the emission
 * is dropped.
 */
package com.galdanor.eld.state.hos

import app.eld.model.Log2 as LogEntry
import kotlinx.coroutines.flow.FlowCollector

internal class NonEmptyEventsCollector(
    private val downstream: FlowCollector<List<LogEntry>>,
) : FlowCollector<List<LogEntry>> {

    override suspend fun emit(value: List<LogEntry>) {
        if (value.isNotEmpty()) {
            downstream.emit(value)
        }
    }
}
