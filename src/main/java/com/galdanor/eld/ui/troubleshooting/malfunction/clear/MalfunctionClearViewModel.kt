/*
 * Clears one malfunction type. createCompletable maps the type to a detector name, looks that
 * detector up in the app-wide logSync object, and, if it is a ClearableMalfunctionDetector,
 * returns its clear operation with the current validator group value. Any other detector, or none,
 * yields an already-completed Completable, so the clear finishes without doing anything.
 */
package com.galdanor.eld.ui.troubleshooting.malfunction.clear

import com.galdanor.eld.state.AppComponents
import com.galdanor.eld.state.malfunction.malfunctions.Malfunction
import com.galdanor.eld.ui.troubleshooting.clear.TroubleshootingClearViewModel
import com.galdanor.eld.ui.troubleshooting.malfunction.MalfunctionMapper
import detection.ClearableMalfunctionDetector
import malfunction.MalfunctionManager as MalfunctionRepository
import io.reactivex.Completable

class MalfunctionClearViewModel(private val malfunctionType: Malfunction.Type) : TroubleshootingClearViewModel() {
    private val repository: MalfunctionRepository = AppComponents.getInstance().logSync

    override fun createCompletable(): Completable {
        return (repository.getDetector(MalfunctionMapper.getDetectorName(malfunctionType)) as? ClearableMalfunctionDetector)?.clearMalfunction(validatorGroup.value)
            ?: Completable.complete()
    }
}
