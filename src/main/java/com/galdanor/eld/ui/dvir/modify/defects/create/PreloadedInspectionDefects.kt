package com.galdanor.eld.ui.dvir.modify.defects.create

import com.galdanor.eld.ui.dvir.base.InspectionFormState
import defect.DvirDefect
import dvir.DvirDefectType
import logging.Logger
import java.util.UUID

/**
 * Fills the defect store from the stored defect types when created, then rebuilds the list.
 */
class PreloadedInspectionDefects(inspectionData: InspectionFormState) :
    ModifyInspectionDefects(inspectionData) {

    init {
        disposables.c(
            inspectionRepository.listDvirTypes()
                .M(G5.a_2.c())
                .E(G5.a_2.c())
                .subscribe(
                    { addDefectsFromList(inspectionData, it) },
                    { logLoadFailure(it) })
        )
    }

    private fun addDefectsFromList(
        inspectionData: InspectionFormState,
        list: List<DvirDefectType>
    ) {
        // Replaces any defects already in the store; each type gets a new random uuid on every
        // load.
        inspectionData.defectStore.setDefects(
            list.map {
                DvirDefect(
                    uuid = UUID.randomUUID().toString(),
                    id = it.id,
                    category = it.category,
                    name = it.name,
                    sortOrder = it.sortOrder,
                    isRequired = it.isOther,
                )
            }
        )
        refreshFilteredDefects()
    }

    private fun logLoadFailure(throwable: Throwable) {
        Logger.error("ModifyInspectionDefects", throwable)
    }
}
