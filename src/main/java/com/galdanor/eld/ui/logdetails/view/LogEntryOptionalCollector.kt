/*
 * Unwraps each OptionalValue and passes its nullable value field on unchanged, making one emission
 * for each upstream element.
 */
package com.galdanor.eld.ui.logdetails.view

import com.galdanor.common.utils.OptionalValue
import kotlinx.coroutines.flow.FlowCollector

internal class LogEntryOptionalCollector<T>(
    private val downstream: FlowCollector<T?>
) : FlowCollector<OptionalValue<T>> {
    override suspend fun emit(value: OptionalValue<T>) {
        downstream.emit(value.value)
    }
}
