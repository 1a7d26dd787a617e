/*
 * Applies the given trailer numbers and shipping document number to a log through
 * LogUtils.applyNotes.
 */
package com.galdanor.eld.state

import app.mapping.LogUtils
import app.eld.model.Log2

internal class EldStateLogicUpdateCurrentLogDetailsOperationClosure3(
    private val trailerNumbers: String?,
    private val shippingDocumentNumber: String?
) : suspend (Log2) -> Log2 {
    override suspend fun invoke(currentLog: Log2): Log2 {
        // Whatever applyNotes returns is discarded; the caller gets back the very instance that
        // was passed in.
        currentLog.let { log ->
            LogUtils.applyNotes(
                log,
                trailerNumbers,
                shippingDocumentNumber
            )
        }
        return currentLog
    }
}
