/*
 * Variant of the defect view-model that, when created, loads every defect type from the repository
 * and adds one fresh defect per type to the form's defect store before rebuilding the visible
 * list. Loading and storing run on an IO thread, and refreshFilteredDefects then publishes on the
 * main thread. A load failure is only logged.
 */
package com.galdanor.eld.ui.dvir.modify.defects.create

import com.galdanor.eld.ui.dvir.base.InspectionFormState
import app.belrovan.defect.DvirDefect2
import dvir.DvirDefectType2
import io.reactivex.schedulers.Schedulers
import logging.Logger
import java.util.UUID

class PreloadedInspectionDefects(inspectionData: InspectionFormState) :
    ModifyInspectionDefects(inspectionData) {

    init {
        disposables.add(
            inspectionRepository.listDvirTypes()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(
                    { addDefectsFromList(inspectionData, it) },
                    { logLoadFailure(it) })
        )
    }

    private fun addDefectsFromList(
        inspectionData: InspectionFormState,
        list: List<DvirDefectType2>
    ) {
        inspectionData.defectStore.addDefects(
            list.map {
                // Each defect gets a new random uuid, and its required flag comes from the type's
                // isOther value.
                DvirDefect2(
                    uuid = UUID.randomUUID().toString(),
                    id = it.id,
                    category = it.category,
                    name = it.name,
                    sortOrder = it.sortOrder,
                    required = it.isOther,
                )
            }
        )
        refreshFilteredDefects()
    }

    private fun logLoadFailure(throwable: Throwable) {
        Logger.error("ModifyInspectionDefects", throwable)
    }
}
