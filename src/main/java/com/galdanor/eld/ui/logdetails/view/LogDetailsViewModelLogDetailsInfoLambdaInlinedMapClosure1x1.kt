/*
 * Maps a flow of OptionalValue log entries to nullable Log2 values, unwrapping each element with
 * LogEntryOptionalCollector as it is collected.
 */
package com.galdanor.eld.ui.logdetails.view

import com.galdanor.common.utils.OptionalValue
import app.eld.model.Log2
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class LogDetailsViewModelLogDetailsInfoLambdaInlinedMapClosure1x1(
    private val upstream: Flow<OptionalValue<Log2>>
) : Flow<Log2?> {
    override suspend fun collect(collector: FlowCollector<Log2?>) {
        upstream.collect(LogEntryOptionalCollector(collector))
    }
}
