/*
 * Maps each list from the source flow to whether it has elements: an empty list emits false, a
 * non-empty one true.
 */
package com.galdanor.eld.state.pridatra

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PridatraManagerInvokeSuspendInlinedMapClosure1x1(private val source: Flow<List<Any>?>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect(object : FlowCollector<List<Any>?> {
            override suspend fun emit(it: List<Any>?) {
                // A null list throws here and ends collection.
                collector.emit(it!!.isNotEmpty())
            }
        })
    }
}
