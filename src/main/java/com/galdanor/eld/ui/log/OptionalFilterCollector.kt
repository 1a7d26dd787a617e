/*
 * Forwards only present optional logs to the downstream collector, still wrapped.
 */
package com.galdanor.eld.ui.log

import app.eld.model.Log2
import com.galdanor.common.utils.OptionalValue
import kotlinx.coroutines.flow.FlowCollector

class OptionalFilterCollector(
    private val downstream: FlowCollector<OptionalValue<Log2>>,
) : FlowCollector<OptionalValue<Log2>> {

    override suspend fun emit(value: OptionalValue<Log2>) {
        // Empty values emit nothing downstream.
        if (value.isPresent) {
            downstream.emit(value)
        }
    }
}
