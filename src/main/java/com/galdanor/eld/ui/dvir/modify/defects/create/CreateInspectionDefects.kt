/*
 * Loads one inspection and the full list of defect types in the background, then merges them into
 * the form's defect store on the main thread. Each defect type becomes a blank template defect.
 * Each defect saved in the inspection is rebuilt with its note, severity and photos and replaces
 * any template that has the same id. The saved defects are also copied into a private baseline
 * list, and hasUnsavedChanges compares the store's active defects against that baseline.
 */
package com.galdanor.eld.ui.dvir.modify.defects.create

import android.net.Uri
import app.belrovan.defect.DvirDefect2
import logging.Logger
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import com.galdanor.eld.ui.dvir.base.InspectionFormState
import com.galdanor.eld.ui.dvir.modify.defects.DefectPhoto
import java.io.File
import java.util.UUID

/**
 * Controller responsible for managing the defects of an inspection form
 *
 *
 * * Offers every known defect type as a new defect
 *
 * * Loads the defects saved in the inspection for editing
 */
class CreateInspectionDefects(
    inspectionData: InspectionFormState
) : ModifyInspectionDefects(inspectionData) {
    /**
     * Baseline of the defects saved in the inspection, filled once the load callback runs on the
     * main thread; until then it is empty, so hasUnsavedChanges compares the store against an
     * empty list.
     */
    private val defects: MutableList<DvirDefect2> = mutableListOf()

    init {
        // Only the first inspection emission is used, so later updates from the repository are not
        // merged in again.
        val inspectionObservable = inspectionRepository.findDvir(inspectionData.inspectionId).take(1)
        val defectTypesObservable = inspectionRepository.listDvirTypes().toObservable()

        // zip pairs the inspection with the type list and emits once, after both sources have
        // produced a value; if either source completes without a value, nothing is merged.
        val disposable = inspectionObservable
            .zipWith(
                defectTypesObservable
            ) { inspection, defectTypes -> Pair(inspection, defectTypes)}
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                val inspection = response.first
                // Keyed by type id so that each saved defect can look up its category, name, sort
                // order and isOther flag.
                val defectTypes = response.second.associateBy { it.id }


                // Initialize all the possible defects available
                val templateDefectsMap = defectTypes.values.map { defectType ->
                    DvirDefect2(
                        UUID.randomUUID().toString(),
                        defectType.id,
                        defectType.category,
                        defectType.name,
                        defectType.sortOrder,
                        defectType.isOther
                    )
                }.associateBy { it.id }.toMutableMap()

                // Initialize the defects found in existing inspection
                val loadedDefects = inspection.defects.map { inspectionDefect ->
                    val defectType = defectTypes.getValue(inspectionDefect.id)
                    // getValue throws if a saved defect's type is missing from the type list;
                    // RxJava then routes that exception to the error handler below, so nothing
                    // reaches the store.
                    val defect = DvirDefect2(
                        inspectionDefect.uuid,
                        inspectionDefect.id,
                        defectType.category,
                        defectType.name,
                        defectType.sortOrder,
                        defectType.isOther
                    )
                    // Loaded defects start as corrected, which DefectView shows as a checked name
                    // with the details section visible.
                    defect.corrected = true
                    defect.enabled = inspectionDefect.isOther
                    defect.note = inspectionDefect.description
                    defect.severity = inspectionDefect.severity
                    // A photo that has no local link gets a null Uri and keeps only its web link.
                    defect.photos.addAll(inspectionDefect.attachments.map {
                        DefectPhoto(
                            it.uuid,
                            it.localLink?.let { link -> Uri.fromFile(File(link)) },
                            it.webLink,
                            inspectionDefect.id,
                            it.dateTime
                        )
                    })

                    // A separate instance that receives the loaded state through copyFrom is kept
                    // as the baseline, so it is not the same object that is handed to the store
                    // and edited later.
                    defects.add(DvirDefect2(
                        inspectionDefect.uuid,
                        inspectionDefect.id,
                        defectType.category,
                        defectType.name,
                        defectType.sortOrder,
                        defectType.isOther
                    ))
                    // Uses the object just added at the end of the list.
                    defects.last().copyFrom(defect)
                    defect
                }.associateBy { it.id }

                // Aggregate list of all the defects and saved defects
                templateDefectsMap.putAll(loadedDefects)

                // Entries in loadedDefects replace the template entries that share their id. For
                // example, if 30 types include the types of 2 saved defects and the keys match,
                // the store receives 30 defects, two of them the loaded ones.
                inspectionData.defectStore.addDefects(templateDefectsMap.values)
                // Runs only after the store holds the merged defects.
                refreshFilteredDefects()
            }, {
                // Errors from either source, or from this callback, are only logged, and the store
                // is left unfilled.
                Logger.error("ModifyInspectionDefects", it)
            })

        // Registered with the inherited disposables so that the subscription can be disposed
        // together with the others.
        disposables.add(disposable)
    }

    // Detects whether the defects were changed since they were loaded from the inspection
    fun hasUnsavedChanges(): Boolean {
        // Active defects in the store are compared with the baseline captured at load time.
        val interruptedDefectsList = inspectionData.defectStore.activeDefects

        // A differing count means a defect was added or removed; for example, 2 saved defects
        // against 3 active ones returns true.
        if (defects.size != interruptedDefectsList.size) {
            return true
        } else if (defects.isEmpty()) {
            return false
        }

        // Each baseline defect is looked up by id and compared with DvirDefect2's equals, so any
        // changed field counts as unsaved.
        for (defect in defects) {
            val interruptedDefect = inspectionData.defectStore.findDefect(defect.id)

            if (defect != interruptedDefect) {
                return true
            }
        }

        return false
    }
}
