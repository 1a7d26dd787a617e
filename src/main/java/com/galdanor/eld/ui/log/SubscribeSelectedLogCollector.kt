/*
 * Maps each list of events from upstream to deferral data and emits it downstream, one emission
 * per list. Each conversion uses the first element of selectedLogPair as the log key, together
 * with the stored timestamp, previous-log data and split rules.
 */
package com.galdanor.eld.ui.log

import com.galdanor.eld.objectutils.log.DeferralEventData
import com.galdanor.eld.objectutils.log.LogDataHelper
import kotlinx.coroutines.flow.FlowCollector
import lornedex.TimelineSplitRules
import app.eld.model.PrevLogData

class SubscribeSelectedLogCollector(
    private val downstream: FlowCollector<DeferralEventData>,
    private val model: LogViewModel,
    private val prevLogData: PrevLogData,
    private val selectedLogPair: Pair<Long, *>,
    private val timestamp: Long,
    private val timelineSplitRules: TimelineSplitRules
) : FlowCollector<List<app.eld.model.Event2>> {
    override suspend fun emit(value: List<app.eld.model.Event2>) {
        val list: List<app.eld.model.Event2> = value
        // LogDataHelper receives a mutable copy, not the upstream list itself.
        val deferralEventData = LogDataHelper.getDeferralEventData(model.database, list.toMutableList(), prevLogData, selectedLogPair.first, timestamp, timelineSplitRules)
        // The !! throws NullPointerException if the helper returns null, which ends collection
        // with that error.
        downstream.emit(deferralEventData!!)
    }
}
