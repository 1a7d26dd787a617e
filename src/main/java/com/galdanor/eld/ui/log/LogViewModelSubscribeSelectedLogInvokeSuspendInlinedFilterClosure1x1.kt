/*
 * Wraps a source flow of optional logs so that collecting it skips the empty values.
 */
package com.galdanor.eld.ui.log

import app.eld.model.Log2
import com.galdanor.common.utils.OptionalValue
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Passes on only the optional values that hold a log. */
class LogViewModelSubscribeSelectedLogInvokeSuspendInlinedFilterClosure1x1(
    private val source: Flow<OptionalValue<Log2>>,
) : Flow<OptionalValue<Log2>> {

    override suspend fun collect(collector: FlowCollector<OptionalValue<Log2>>) {
        // Each collect call starts a fresh collection of the source, wrapping the caller's
        // collector in a new filter.
        source.collect(OptionalFilterCollector(collector))
    }
}
