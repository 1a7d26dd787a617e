package com.galdanor.eld.state

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Passes on only the network states that report internet availability.
 */
class ConnectionSyncManagerSpecialInlinedFilterClosure(
    private val source: Flow<String>
) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        // A fresh filter wraps each collector, so every collection applies the filter
        // independently.
        source.collect(StringFilterCollector(collector))
    }
}
