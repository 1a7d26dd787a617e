/*
 * A cold flow that turns each list of events from upstream into one DeferralEventData. Every
 * emission is handled by a SubscribeSelectedLogCollector built with the same model, previous-log
 * data, selected pair, timestamp and split rules.
 */
package com.galdanor.eld.ui.log

import com.galdanor.eld.objectutils.log.DeferralEventData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import lornedex.TimelineSplitRules
import app.eld.model.PrevLogData

class LogViewModelSubscribeSelectedLogInvokeSuspendInlinedMapClosure1x3(
    private val upstream: Flow<List<app.eld.model.Event2>>,
    private val model: LogViewModel,
    private val prevLogData: PrevLogData,
    private val selectedLogPair: Pair<Long, *>,
    private val timestamp: Long,
    private val timelineSplitRules: TimelineSplitRules
) : Flow<DeferralEventData> {
    override suspend fun collect(collector: FlowCollector<DeferralEventData>) {
        // Each collect call wraps its own downstream collector and collects upstream again.
        upstream.collect(SubscribeSelectedLogCollector(collector, model, prevLogData, selectedLogPair, timestamp, timelineSplitRules))
    }
}
