/*
 * Loads the driver and mechanic signature photos of a report inside a coroutine and hands them
 * back through atomic references shared with the calling code. That code can read the references
 * only after this suspend function has finished.
 */
package com.galdanor.eld.ui.dvir.modify

import dvir.DvirPhoto
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope

/**
 * Resolves the driver and mechanic signature photos of a report and stores them in the given references.
 */
internal class AddInspectionViewModelSaveReportClosure1x1(
    private val reportingDriverSignPhoto: AtomicReference<DvirPhoto?>,
    private val model: AddInspectionViewModel,
    private val driverId: Long,
    private val dvirDriverPhotoUuid: String,
    private val imageDirPath: String,
    private val mechanicSignaturePhoto: AtomicReference<DvirPhoto?>,
    private val dvirMechanicPhotoUuid: String
) : suspend (CoroutineScope) -> Unit {

    /**
     * The driver photo is loaded first, then the mechanic photo, and a failure in the first skips
     * the second.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        reportingDriverSignPhoto.set(
            model.driverSignatureOf().loadDriverSignaturePhoto(driverId, dvirDriverPhotoUuid, imageDirPath)
        )
        mechanicSignaturePhoto.set(
            model.mechanicSignatureOf().loadMechanicSignaturePhoto(dvirMechanicPhotoUuid, imageDirPath)
        )
    }
}
