/*
 * Forwards a string only when it exactly equals one network-state name, and drops every other
 * string silently.
 */
package com.galdanor.eld.state

import kotlinx.coroutines.flow.FlowCollector

class StringFilterCollector(
    private val downstream: FlowCollector<String>
) : FlowCollector<String> {

    override suspend fun emit(value: String) {
        if (value == "NetworkState.INTERNET_AVAILABLE") {
            downstream.emit(value)
        }
    }
}
