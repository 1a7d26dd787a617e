package com.galdanor.eld.ui.log.events.editor.complex.add

import android.text.TextUtils
import com.galdanor.eld.state.LogId
import com.galdanor.eld.ui.log.events.editor.complex.DutyStatusEditorViewModel
import validation.EventEditorData
import validation.EventEditorDataImpl

/**
 * Adds a duty status over a period of the log: the status, its start and end with their locations
 * and a note are sent to the server, which answers with the events to store.
 */
class AddEventViewModel(logId: LogId) : DutyStatusEditorViewModel(logId, null) {

    init {
        // Personal use and yard moves can be picked only when the company allows them.
        val driver = driverManager.currentDriver?.driverInCompany
        if (driver != null) {
            editableFlags.value = Pair(driver.isPersonalUseAuthorized, driver.isYardMovesAuthorized)
        }
    }

    fun onSetStartLocationClick() {
        applyLocation(startTimeErrors)
    }

    fun onSetEndLocationClick() {
        applyLocation(endTimeErrors)
    }

    override fun hasNote(): Boolean {
        return super.hasNote() || !TextUtils.isEmpty(startTimeErrors.text) || !TextUtils.isEmpty(endTimeErrors.text)
    }

    // A new event has no event of its own to be checked against.
    override fun createValidationHandler(): EventEditorData = EventEditorDataImpl(drivingEvents, null, null)

    override fun isDataChanged(): Boolean = eventType != null || statusCode != null

    override fun canMoveEndForward(): Boolean = true

    override fun canMoveStartBack(): Boolean = true
}
