/*
 * Logs a warning for every incoming string, whatever its content, and then emits Unit, so
 * downstream learns only that an event arrived, not which one.
 */
package com.galdanor.eld.state.pridatra

import kotlinx.coroutines.flow.FlowCollector
import logging.Logger

class InternetAvailableMapCollector(private val downstream: FlowCollector<Unit>) :
    FlowCollector<String> {
    override suspend fun emit(value: String) {
        value.also {
            Logger.warn(
                "PridatraManager",
                "INTERNET_AVAILABLE received while dw in INTERNET_REQUIRED state"
            )
        }
        downstream.emit(Unit)
    }
}
