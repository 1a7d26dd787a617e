package com.galdanor.eld.businesslogic.dvir

import android.content.Context
import app.repository.DvirDao
import com.galdanor.common.utils.FileHelper
import database.AppDatabase
import dvir.DvirDefect2
import dvir.DvirDefectImage
import dvir.DvirInspection2
import dvir.DvirInspectionNote
import dvir.DvirMechanicSignature2
import dvir.DvirPhoto2
import dvir.DvirReviewingDriverSignature2
import java.io.File
import time.Clock
import utils.ImagePaths

/**
 * Saves DVIR inspections and signatures, merging them with the stored state inside transactions.
 */
class DvirHelper(context: Context, private val dataStorage: AppDatabase) {
    /**
     * Data-access object taken from the database once; every read and write below goes through it.
     */
    private val repository: DvirDao = dataStorage.dvirDao()
    /**
     * Directory for DVIR images; buildPhotoPath puts every stored photo file directly under it.
     */
    private val imagesDirectory: String = ImagePaths.getImagesDirectoryPath(context, "dvir")

    /**
     * Matches stored and incoming defects by id, then merges the photos of all defects as one flat
     * list, so a photo moved from one defect to another keeps its row.
     */
    private suspend fun mergeDefects(inputList: List<DvirDefect2>, existingList: List<DvirDefect2>) {
        val map = existingList.associateBy { it.id }

        val remapped = inputList.associateBy { it.id }

        for (existing in existingList) {
            val inputDefect = remapped[existing.id]
            // A stored defect absent from the input is deleted.
            if (inputDefect == null) {
                repository.deleteDefect(existing)
            } else if (existing != inputDefect) {
                repository.saveDefect(inputDefect)
            }
        }

        // Inserts incoming defects whose id is not stored yet. Together with the loop above, each
        // id ends up deleted, updated, inserted or left alone.
        for (item in inputList) {
            if (!map.containsKey(item.id)) {
                repository.saveDefect(item)
            }
        }

        // Merge photos from all defects
        val inputPhotos = collectDefectPhotos(inputList)
        val oldPhotos = collectDefectPhotos(existingList)

        mergePhotos(inputPhotos, oldPhotos)
        insertDefectPhotosLinks(inputList, existingList)
    }

    private fun collectDefectPhotos(defects: List<DvirDefect2>): List<DvirPhoto2> {
        return defects.flatMap { it.attachments }
    }

    /**
     * Adds a defect-to-photo link row only for photos whose uuid was not among the stored defect
     * photos. Links for photos that were already stored are neither re-added nor removed here.
     */
    @SuppressWarnings("ReturnCount")
    private suspend fun insertDefectPhotosLinks(
        inputDefects: List<DvirDefect2>,
        oldDefects: List<DvirDefect2>,
    ) {
        val newContent = collectDefectPhotos(inputDefects)
        val oldContent = collectDefectPhotos(oldDefects)
        // Despite its name, this map holds the stored photos, keyed by uuid.
        val newMap = oldContent.associateBy { it.uuid }
        // Maps each incoming photo uuid to the uuid of the defect that holds it. If one photo uuid
        // appears under two defects, toMap keeps the last one.
        val uuidToParent = inputDefects.flatMap {
            it.attachments.map { photo -> photo.uuid to it.uuid }
        }.toMap()
        for (item in newContent) {
            if (!newMap.containsKey(item.uuid)) {
                insertCorrection(item.uuid, uuidToParent[item.uuid].orEmpty())
            }
        }
    }

    private suspend fun insertCorrection(uuid: String, parentId: String) {
        repository.saveCorrection(DvirDefectImage(defectId = parentId, photoId = uuid))
    }

    private suspend fun mergeInspectionPhotos(value: DvirInspection2, oldValue: DvirInspection2?) {
        val list: MutableList<DvirPhoto2> = mutableListOf()
        val oldList: MutableList<DvirPhoto2> = mutableListOf()

        // Null slots are skipped, so an absent signature photo adds nothing to either list.
        fun collectIfPossible(photo: DvirPhoto2?, out: MutableList<DvirPhoto2>) {
            if (photo != null) out.add(photo)
        }

        // oldValue may be null for a new inspection, so `this?.` leaves oldList empty, and every
        // signature photo is then inserted. Example: old has driver photo A and new has A plus
        // reviewer photo B, so only B is inserted.
        with(oldValue) {
            collectIfPossible(this?.driverSignature, oldList)
            collectIfPossible(value.driverSignature, list)
            collectIfPossible(this?.reviewerSignature, oldList)
            collectIfPossible(value.reviewerSignature, list)
            collectIfPossible(this?.mechanicSignature2, oldList)
            collectIfPossible(value.mechanicSignature2, list)
        }
        mergePhotos(list, oldList)
    }

    /**
     * Matches photos by uuid. Stored photos missing from the input are deleted, and new ones go
     * through insertDvirPhoto, which also copies the file.
     */
    private suspend fun mergePhotos(inputList: List<DvirPhoto2>, existingList: List<DvirPhoto2>) {
        val map = existingList.associateBy { it.uuid }
        val inputPhotosMap = inputList.associateBy { it.uuid }
        for (existingPhoto in existingList) {
            val inputPhoto = inputPhotosMap[existingPhoto.uuid]
            if (inputPhoto == null) {
                repository.deleteDvir(existingPhoto.uuid)
            } else {
                val inputLink = inputPhoto.webLink
                // The web link is replaced only by a non-null, different value. A null incoming
                // link never clears a stored one.
                if (existingPhoto.webLink != inputLink && inputLink != null) {
                    repository.updateKey(existingPhoto.uuid, inputLink)
                }
            }
        }

        for (item in inputList) {
            if (!map.containsKey(item.uuid)) {
                insertDvirPhoto(item)
            }
        }
    }

    /**
     * Notes are only added. Stored notes absent from the input are neither deleted nor updated.
     */
    private suspend fun mergeNotes(input: List<DvirInspectionNote>, old: List<DvirInspectionNote>) {
        val map = old.associateBy { it.uuid }
        for (item in input) {
            if (!map.containsKey(item.uuid)) {
                repository.saveRemark(item)
            }
        }
    }

    /**
     * A missing row is saved, a changed row is updated, and an equal row is left untouched.
     */
    private suspend fun processInspectionChange(inspection: DvirInspection2, oldInspection: DvirInspection2?) {
        if (oldInspection == null) {
            repository.saveDvir(inspection)
        } else if (oldInspection != inspection) {
            repository.updateDvir(inspection)
        }
    }

    /**
     * Saves the inspection row, then merges its defects, photos and notes with the stored ones.
     */
    suspend fun saveInspection(inspection: DvirInspection2) {
        // Throws IllegalStateException when cmvNumber is empty and autoAgentId is null or empty.
        // The check runs before the transaction, so nothing is written.
        check(!(inspection.cmvNumber.isEmpty() && inspection.autoAgentId.isNullOrEmpty())) {
            "Empty autoAgentId in inspection ${inspection.uuid}"
        }

        // The stored state is read and every merge step runs in one transaction. The inspection
        // row is written before its defects, photos and notes.
        dataStorage.withTransaction {
            val oldInspection = repository.findDvirByKey(inspection.uuid)

            processInspectionChange(inspection, oldInspection)
            mergeDefects(inspection.defects, oldInspection?.defects.orEmpty())
            mergeInspectionPhotos(inspection, oldInspection)
            mergeNotes(inspection.notes, oldInspection?.notes.orEmpty())
        }
    }

    /**
     * Stores the mechanic's signature together with its optional note and photo.
     */
    suspend fun addMechanicSignature(inspectionId: String, signature: DvirMechanicSignature2, photo: DvirPhoto2, note: DvirInspectionNote?) {
        dataStorage.withTransaction {
            // The corrective action is stamped with the current Clock time, not a time taken from
            // the signature.
            repository.saveCorrectiveAction(inspectionId, signature.name, signature.correctiveAction, Clock.now(), signature.photoId)
            if (note != null) {
                repository.saveRemark(note)
            }
            insertDvirPhoto(photo)
            // This runs last, after the signature, note and photo are written, all in the same
            // transaction.
            repository.removeKey(inspectionId)
        }
    }

    /**
     * Same steps as addMechanicSignature, but records the reviewing driver's id and name through
     * updateCorrection.
     */
    suspend fun addReviewingDriverSignature(inspectionId: String, signature: DvirReviewingDriverSignature2, photo: DvirPhoto2, note: DvirInspectionNote?) {
        dataStorage.withTransaction {
            repository.updateCorrection(inspectionId, signature.driverId, signature.name, Clock.now(), signature.photoId)
            if (note != null) {
                repository.saveRemark(note)
            }
            insertDvirPhoto(photo)
            repository.removeKey(inspectionId)
        }
    }

    suspend fun deleteDefectPhoto(uuid: String) {
        dataStorage.withTransaction {
            // The parent id is read before the photo row is deleted. removeKey runs only when a
            // parent was found.
            val parentId = repository.findDvirId(uuid)
            repository.deleteDvir(uuid)
            if (parentId != null) {
                repository.removeKey(parentId)
            }
        }
    }

    /**
     * Points the photo's local link at the DVIR images directory and copies the file there.
     */
    suspend fun insertDvirPhoto(photo: DvirPhoto2) {
        // Nothing is saved or copied when the local link already equals the expected path.
        // Example: uuid "p1" with link "/cache/x.jpg" is saved as "<imagesDirectory>/p1", and the
        // file is copied there.
        val link = photo.localLink
        val expectedPath = buildPhotoPath(photo)
        if (link != expectedPath) {
            // A null link stays null, so the row is still saved but no file is copied.
            val updated = photo.copy(localLink = link?.let { expectedPath })
            repository.saveInspection(updated)
            copyFileIfPresent(link, expectedPath)
        }
    }

    private fun copyFileIfPresent(source: String?, destination: String) {
        // The copy is skipped when there is no source path, for example when a photo has only a
        // web link.
        if (source.isNullOrEmpty() || destination.isEmpty()) return
        FileHelper.copyFile(File(source), File(destination))
    }

    private fun buildPhotoPath(photo: DvirPhoto2): String {
        // The file name is the bare photo uuid, with no extension.
        return "$imagesDirectory/${photo.uuid}"
    }

    companion object
}
