/*
 * Re-emits the same fixed record key once for every Unit value the source flow emits, in the
 * source's order.
 */
package com.galdanor.eld.state.ifta

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class IftaManagerCreateInternalIftaRecordLambdaInlinedMapClosure13x1(
  private val source: Flow<Unit>,
  private val key: IftaManager.RecordKey
) : Flow<IftaManager.RecordKey> {

  override suspend fun collect(collector: FlowCollector<IftaManager.RecordKey>) {
    source
      .collect {
        collector.emit(key)
      }
  }
}
