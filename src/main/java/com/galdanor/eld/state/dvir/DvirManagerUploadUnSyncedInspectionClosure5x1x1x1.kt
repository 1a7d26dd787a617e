package com.galdanor.eld.state.dvir

import dvir.DvirInspection2
import dvir.DvirPhoto2

internal class DvirManagerUploadUnSyncedInspectionClosure5x1x1x1(
  private val manager: DvirManager,
  private val inspection: DvirInspection2,
  private val createdInspection: DvirInspection2
) : suspend () -> Unit {
  override suspend fun invoke() {
    val unSyncedExists = manager.dataStorage.dvirDao().findDvirByKey(inspection.uuid)
    // Data-class equality; an identical stored copy falls through to saving the created
    // inspection.
    if (unSyncedExists != null &&unSyncedExists  != inspection) {
      // the stored inspection differs: keep its data on top of the created one,
      // taking photo web links from the created inspection's photos

      val photos = mutableListOf<DvirPhoto2>().apply {
        createdInspection.driverSignature?.let { add(it) }
        createdInspection.reviewerSignature?.let { add(it) }
        createdInspection.mechanicSignature2?.let {add(it)}
        // Lookup table of every photo the created inspection holds, keyed by uuid so stored photos
        // can pick up matching web links.
        addAll(createdInspection.defects.flatMap { it.attachments })
      }.associateBy({ it.uuid }, { it })

      for (defect in unSyncedExists.defects) {
        // Attachments are reassigned in place on the stored defects, which then become the
        // result's defects.
        defect.attachments = defect.attachments.mapNotNull { photo ->
          remapReference(photo, photos)
        }
      }
      // Server-side fields come from the created inspection, while content comes from the stored
      // copy; synced is false so it is uploaded again.
      val result = createdInspection.copy(
        inspectionType = unSyncedExists.inspectionType,
        location = unSyncedExists.location,
        dateTime = unSyncedExists.dateTime,
        cmvNumber = unSyncedExists.cmvNumber,
        trailerIds = unSyncedExists.trailerIds,
        reportingDriverSignature = unSyncedExists.reportingDriverSignature,
        driverSignature = remapReference(unSyncedExists.driverSignature, photos),
        reviewingDriverSignature = unSyncedExists.reviewingDriverSignature,
        reviewerSignature = remapReference(unSyncedExists.reviewerSignature, photos),
        mechanicSignature = unSyncedExists.mechanicSignature,
        mechanicSignature2 = remapReference(unSyncedExists.mechanicSignature2, photos),
        notes = unSyncedExists.notes,
        defects = unSyncedExists.defects,
        isSynced = false
      )
      manager.dvirHelper.saveInspection(result)

    } else {
      // store the created inspection as is
      manager.dvirHelper.saveInspection(createdInspection)
    }
  }

  /**
   * If the photo has a web link, replace it with the link of the photo with the same uuid from [photos].
   */
  private fun remapReference(
    photo: DvirPhoto2?,
    photos: Map<String, DvirPhoto2>
  ): DvirPhoto2? {
   // Only photos that already carry a web link are remapped; with no uuid match the link becomes
   // null.
   return if ((photo != null) && (photo.webLink != null)) {
      val secondPhoto = photos[photo.uuid]
      photo.copy(
        webLink = secondPhoto?.webLink
      )
    } else {
      photo
    }
  }
}
