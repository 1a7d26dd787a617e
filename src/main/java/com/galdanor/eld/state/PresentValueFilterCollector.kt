/*
 * Forwards an optional downstream only when it holds a value, and drops empty ones without
 * emitting anything.
 */
package com.galdanor.eld.state

import com.galdanor.common.utils.OptionalValue
import kotlinx.coroutines.flow.FlowCollector

class PresentValueFilterCollector<T>(
    private val downstream: FlowCollector<OptionalValue<T>>
) : FlowCollector<OptionalValue<T>> {

    override suspend fun emit(value: OptionalValue<T>) {
        if (value.isPresent) {
            downstream.emit(value)
        }
    }
}
