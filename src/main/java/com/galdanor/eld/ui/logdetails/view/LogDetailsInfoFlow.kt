/*
 * Wraps a flow of string pairs in LogDetailsInfoCollector with the same log entry, so each pair
 * comes out as a LogDetailsInfo only when the flow is collected.
 */
package com.galdanor.eld.ui.logdetails.view

import com.galdanor.eld.ui.logdetails.LogDetailsInfo
import app.eld.model.Log2
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class LogDetailsInfoFlow(
    private val upstream: Flow<Pair<String?, String?>>,
    private val logEntry: Log2?,
) : Flow<LogDetailsInfo> {
    override suspend fun collect(collector: FlowCollector<LogDetailsInfo>) {
        upstream.collect(LogDetailsInfoCollector(collector, logEntry))
    }
}
