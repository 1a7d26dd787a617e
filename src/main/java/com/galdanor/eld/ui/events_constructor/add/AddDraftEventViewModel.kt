/*
 * Adapts the draft view model to a brand-new event. It passes a null uuid, so buildDraftEvents
 * inserts the draft rather than updating one. It also sets the editable flags from the current
 * driver's authorizations, counts location text as note content, treats any chosen type or status
 * as a change, and lets both the start and the end move freely.
 */
package com.galdanor.eld.ui.events_constructor.add

import android.text.TextUtils
import com.galdanor.duty.businesslogic.EventForEdit
import com.galdanor.eld.state.LogId
import com.galdanor.eld.ui.events_constructor.DraftEventViewModel
import validation.EventEditorData
import validation.EventEditorDataImpl

class AddDraftEventViewModel(
    logId: LogId,
    events : List<EventForEdit>
) : DraftEventViewModel(logId, null, events) {

    init {
        val driver = driverManager.currentDriver?.driverInCompany
        if (driver != null) {
            // With no current driver, editableFlags is left unchanged.
            editableFlags.value = Pair(driver.isPersonalUseAuthorized, driver.isYardMovesAuthorized)
        }
    }

    override fun hasNote(): Boolean {
        // Either location text, not only the note itself, makes the event count as having a note.
        return super.hasNote() || !TextUtils.isEmpty(startTimeErrors.text) || !TextUtils.isEmpty(endTimeErrors.text)
    }

    override fun createValidationHandler(): EventEditorData {
        return EventEditorDataImpl(drivingEvents, null, null)
    }

    override fun isDataChanged(): Boolean {
        // A new event has no prior values, so choosing any type or status counts as a change.
        return eventType != null || statusCode != null
    }

    override fun canMoveEndForward(): Boolean {
        return true
    }

    override fun canMoveStartBack(): Boolean {
        return true
    }

}
