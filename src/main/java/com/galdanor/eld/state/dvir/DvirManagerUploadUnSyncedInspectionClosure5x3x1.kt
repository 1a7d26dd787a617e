/*
 * Replaces a stored inspection with an updated copy inside one storage transaction. It saves only
 * while the stored row still equals the original that the update was based on, and otherwise it
 * throws and saves nothing.
 */
package com.galdanor.eld.state.dvir

import com.galdanor.eld.state.datasync.IllegalSyncStateException
import dvir.DvirInspection2
import kotlinx.coroutines.CoroutineScope

internal class DvirManagerUploadUnSyncedInspectionClosure5x3x1(
    private val manager: DvirManager,
    private val inspection: DvirInspection2,
    private val updated: DvirInspection2,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        manager.dataStorage.withTransaction {
            // Save the new copy only if the stored inspection still equals the original
            if (manager.dataStorage.dvirDao().findDvirByKey(inspection.uuid) != inspection) {
                // The lookup uses the original's uuid, but the message reports the updated copy's
                // uuid.
                throw IllegalSyncStateException("Inspection with uuid ${updated.uuid} changed locally")
            }
            manager.dvirHelper.saveInspection(updated)
        }
    }
}
