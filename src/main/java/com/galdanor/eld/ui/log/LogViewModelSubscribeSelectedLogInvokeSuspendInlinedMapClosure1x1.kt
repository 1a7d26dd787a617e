/*
 * Wraps a source flow of optional logs and exposes the logs themselves.
 */
package com.galdanor.eld.ui.log

import app.eld.model.Log2
import com.galdanor.common.utils.OptionalValue
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Unwraps each optional value into its log. */
class LogViewModelSubscribeSelectedLogInvokeSuspendInlinedMapClosure1x1(
    private val source: Flow<OptionalValue<Log2>>,
) : Flow<Log2> {

    override suspend fun collect(collector: FlowCollector<Log2>) {
        // LogValueCollector does the unwrapping, once for each value the source emits.
        source.collect(LogValueCollector(collector))
    }
}
