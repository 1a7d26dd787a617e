/*
 * Reduces each emitted session list to one nullable session through LogInfoSessionCollector, which
 * takes the first in DescendingHoursComparator order or null.
 */
package com.galdanor.eld.ui.logdetails.view

import app.eld.model.ConnectionSession
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class LogInfoSessionFlow(
    private val upstream: Flow<List<ConnectionSession>>
) : Flow<ConnectionSession?> {
    override suspend fun collect(collector: FlowCollector<ConnectionSession?>) {
        upstream.collect(LogInfoSessionCollector(collector))
    }
}
