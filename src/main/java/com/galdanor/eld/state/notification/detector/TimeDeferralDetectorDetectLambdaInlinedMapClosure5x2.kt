/*
 * Wraps a flow of nullable notifications so each upstream value reaches the collector as a list: a
 * notification becomes a one-element list and null becomes an empty list.
 */
package com.galdanor.eld.state.notification.detector

import com.galdanor.eld.state.notification.Notification
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class TimeDeferralDetectorDetectLambdaInlinedMapClosure5x2(
    private val upstream: Flow<Notification?>,
) : Flow<List<Notification>> {
    override suspend fun collect(collector: FlowCollector<List<Notification>>) {
        upstream.collect(ListCollector(collector))
    }

    class ListCollector(
        private val downstream: FlowCollector<List<Notification>>,
    ) : FlowCollector<Notification?> {
        override suspend fun emit(value: Notification?) {
            // Null yields an empty list rather than no emission, so downstream still receives
            // exactly one list per upstream value.
            val result = value?.let { listOf(it) } ?: listOf()
            downstream.emit(result)
        }
    }
}
