/*
 * Adapts a flow of OptionalValue wrappers into a flow of nullable Log2 by forwarding each
 * wrapper's value downstream, so an empty optional reaches collectors as null.
 */
package com.galdanor.eld.ui.log.events.details

import com.galdanor.common.utils.OptionalValue
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import app.eld.model.Log2

// Unwraps the optional log values of the source flow.
class EventDetailsViewModelSpecialInlinedMapClosure(
    private val source: Flow<OptionalValue<Log2>>
) : Flow<Log2?> {
    override suspend fun collect(collector: FlowCollector<Log2?>) {
        source.collect(Collector<Log2?>(collector))
    }

    class Collector<T>(private val collector: FlowCollector<Log2?>) : FlowCollector<OptionalValue<Log2>> {
        override suspend fun emit(value: OptionalValue<Log2>) {
            // Values are forwarded one by one in source order.
            collector.emit(value.value)
        }
    }
}
