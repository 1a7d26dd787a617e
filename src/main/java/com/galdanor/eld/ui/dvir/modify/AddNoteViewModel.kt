/*
 * Collects a free-text note for one inspection and stores it as a driver-authored
 * DvirInspectionNote. The form must pass validation before anything is built. The note is then
 * saved and the inspection's stored key removed inside one transaction, after which
 * finishEventSource closes the screen. Closing is ignored while loading, and typed text raises
 * dirtyState instead of finishing.
 */
package com.galdanor.eld.ui.dvir.modify

import android.content.Context
import androidx.lifecycle.viewModelScope
import com.galdanor.common.utils.throwIfCancellation
import com.galdanor.eld.R
import com.galdanor.eld.repository.entity.dvir.DvirRole
import com.galdanor.eld.ui.dvir.base.BaseModifyInspectionViewModel
import com.galdanor.eld.ui.dvir.base.InspectionFormState
import com.galdanor.eld.ui.utils.formatReviewerName
import dvir.DvirInspectionNote
import kotlinx.coroutines.launch
import logging.Logger
import form.AddNoteForm
import form.FormHolder
import form.FormState
import time.Clock
import validation.RequiredFieldValidator
import java.util.UUID

class AddNoteViewModel(
    inspectionId: String,
    private val inspectionData: InspectionFormState = InspectionFormState(inspectionId),
    private val addNote: AddNoteForm = AddNoteForm(inspectionData),
) : BaseModifyInspectionViewModel(), FormHolder {

    init {
        // saveNote depends on this rule: validate() rejects the field and shows add_note_err, so
        // no note and no coroutine are created.
        addNote.field.addValidator(RequiredFieldValidator(R.string.add_note_err))
    }

    override fun getFormState(): FormState = addNote

    fun onCloseClicked() {
        // A close request during a save is dropped, so the screen cannot finish halfway through
        // the transaction.
        if (loading.value == true) {
            return
        }
        // Any typed text, even a single space, raises dirtyState rather than finishing; only an
        // empty field closes the screen at once.
        if (addNote.field.text.isNotEmpty()) {
            dirtyState.value = true
        } else {
            finishEventSource.value = true
        }
    }

    fun saveNote(context: Context) {
        if (addNote.field.validate()) {
            val inspectionItem =
                DvirInspectionNote(
                    UUID.randomUUID().toString(),
                    inspectionData.inspectionId,
                    formatReviewerName(context, driverManager.currentDriver()?.info),
                    DvirRole.DRIVER,
                    Clock.now(),
                    addNote.field.text,
                )

            viewModelScope.launch {
                try {
                    // Saving the remark and removing the inspection's key happen in one
                    // transaction, so a failure in either one rolls back both.
                    repository.withTransaction {
                        settings.saveRemark(inspectionItem)
                        settings.removeKey(inspectionData.inspectionId)
                    }
                } catch (err: Throwable) {
                    // Cancellation is rethrown so a cleared scope stops here; other errors are
                    // shown and the screen stays open with the typed note.
                    err.throwIfCancellation()
                    Logger.e("AddNoteViewModel", "Could not add note", err)
                    setError(err)
                    return@launch
                }
                // This is reached only after the transaction succeeds, because the error path
                // returns from the launch first.
                finishEventSource.value = true
            }
        }
    }
}
