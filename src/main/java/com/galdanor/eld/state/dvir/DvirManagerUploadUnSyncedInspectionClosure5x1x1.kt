/*
 * Runs one storage transaction as a suspend function of a coroutine scope. The scope is never
 * used, and the transaction body is the 5x1x1x1 closure built from the same manager and both
 * inspections.
 */
package com.galdanor.eld.state.dvir

import dvir.DvirInspection2
import kotlinx.coroutines.CoroutineScope

internal class DvirManagerUploadUnSyncedInspectionClosure5x1x1(
    private val manager: DvirManager,
    private val inspection: DvirInspection2,
    private val createdInspection: DvirInspection2,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        manager.dataStorage.withTransaction(
            DvirManagerUploadUnSyncedInspectionClosure5x1x1x1(manager, inspection, createdInspection)
        )
    }
}
