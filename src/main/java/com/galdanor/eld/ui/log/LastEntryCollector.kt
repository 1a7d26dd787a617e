package com.galdanor.eld.ui.log

import kotlinx.coroutines.flow.FlowCollector

class LastEntryCollector(
    private val downstream: FlowCollector<ConnectionLogEntry>,
) : FlowCollector<List<ConnectionLogEntry>> {

    override suspend fun emit(value: List<ConnectionLogEntry>) {
        // Throws NoSuchElementException on an empty list, so upstream must never emit an empty
        // list.
        downstream.emit(value.last())
    }
}
