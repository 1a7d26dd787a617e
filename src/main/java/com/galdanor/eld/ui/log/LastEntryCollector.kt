package com.galdanor.eld.ui.log

import kotlinx.coroutines.flow.FlowCollector

class LastEntryCollector(
    private val downstream: FlowCollector<ConnectionLogEntry?>,
) : FlowCollector<List<ConnectionLogEntry>> {

    override suspend fun emit(value: List<ConnectionLogEntry>) {
        // A day without a vehicle connection has no entry.
        downstream.emit(value.lastOrNull())
    }
}
