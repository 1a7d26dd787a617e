/*
 * Filters a string flow, passing on in order only values equal to the internet-available state
 * string; each collect re-collects the source flow.
 */
package com.galdanor.eld.state.notification

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class NotificationManagerInvokeSuspendInlinedFilterClosure1x1(
    private val key: Flow<String>
) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        key.collect { value ->
            if (value == "NetworkState.INTERNET_AVAILABLE") {
                collector.emit(value)
            }
        }
    }
}
