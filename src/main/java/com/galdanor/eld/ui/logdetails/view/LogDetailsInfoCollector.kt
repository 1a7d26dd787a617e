/*
 * Turns each upstream pair of strings into a LogDetailsInfo. The pair fills the first two fields,
 * and the shipping document number and trailer numbers come from the fixed log entry, or are null
 * when there is no entry.
 */
package com.galdanor.eld.ui.logdetails.view

import com.galdanor.eld.ui.logdetails.LogDetailsInfo
import app.eld.model.Log2
import kotlinx.coroutines.flow.FlowCollector

internal class LogDetailsInfoCollector(
    private val downstream: FlowCollector<LogDetailsInfo>,
    private val logEntry: Log2?
) : FlowCollector<Pair<String?, String?>> {
    override suspend fun emit(value: Pair<String?, String?>) {
        val info = LogDetailsInfo(
            value.first,
            value.second,
            logEntry?.shippingDocumentNumber,
            logEntry?.trailerNumbers
        )
        downstream.emit(info)
    }
}
