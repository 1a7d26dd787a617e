/*
 * Unwraps each optional log with get() and emits the log itself to the downstream collector.
 */
package com.galdanor.eld.ui.log

import app.eld.model.Log2
import com.galdanor.common.utils.OptionalValue
import kotlinx.coroutines.flow.FlowCollector

class LogValueCollector(
    private val downstream: FlowCollector<Log2>,
) : FlowCollector<OptionalValue<Log2>> {

    override suspend fun emit(value: OptionalValue<Log2>) {
        downstream.emit(value.get())
    }
}
