package com.galdanor.eld.ui.logdetails.view

import app.eld.model.ConnectionSession
import kotlinx.coroutines.flow.FlowCollector
import com.galdanor.eld.ui.logdetails.view.LogDetailsViewModel.DescendingHoursComparator

/**
 * Reduces each session list to a single session, or to null when the list is empty.
 */
internal class LogInfoSessionCollector(
    private val downstream: FlowCollector<ConnectionSession?>
) : FlowCollector<List<ConnectionSession>> {
    override suspend fun emit(value: List<ConnectionSession>) {
        // First session in DescendingHoursComparator order, or null for an empty list
        downstream.emit(value.sortedWith(DescendingHoursComparator()).firstOrNull())
    }
}
