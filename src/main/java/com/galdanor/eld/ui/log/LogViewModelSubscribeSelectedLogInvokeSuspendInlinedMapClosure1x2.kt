package com.galdanor.eld.ui.log

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Maps each list of connection entries to its last entry, or null for an empty list. */
class LogViewModelSubscribeSelectedLogInvokeSuspendInlinedMapClosure1x2(
    private val source: Flow<List<ConnectionLogEntry>>,
) : Flow<ConnectionLogEntry?> {

    override suspend fun collect(collector: FlowCollector<ConnectionLogEntry?>) {
        source.collect(LastEntryCollector(collector))
    }
}
