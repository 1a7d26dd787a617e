/*
 * Predicate that is true when a log's trailer numbers or shipping document number differ from the
 * given values; two nulls count as equal.
 */
package com.galdanor.eld.state

import app.eld.model.Log2

internal class EldStateLogicUpdateCurrentLogDetailsOperationClosure2(
    private val trailerNumbers: String?,
    private val shippingDocumentNumber: String?
) : suspend (Log2) -> Boolean {
    override suspend fun invoke(currentLog: Log2): Boolean =
        currentLog.trailerNumbers != trailerNumbers ||
                currentLog.shippingDocumentNumber != shippingDocumentNumber
}
