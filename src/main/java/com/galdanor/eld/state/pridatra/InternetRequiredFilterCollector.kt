package com.galdanor.eld.state.pridatra

import kotlinx.coroutines.flow.FlowCollector

class InternetRequiredFilterCollector(
    private val downstream: FlowCollector<String>,
    private val manager: PridatraManager,
) : FlowCollector<String> {
    /**
     * The library state is read at emit time, so an event arriving before or after the error state
     * is dropped.
     */
    override suspend fun emit(value: String) {
        // Passes the network event on only while the library is waiting for internet
        if (
            value == "NetworkState.INTERNET_AVAILABLE" &&
            manager.stateFlow.value.libraryState.value == PridatraManager.PridatraLibraryError.INTERNET_REQUIRED
        ) {
            downstream.emit(value)
        }
    }
}
