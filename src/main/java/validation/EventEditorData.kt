package validation

import com.galdanor.eld.repository.EventType
import com.galdanor.eld.ui.log.events.editor.validation.DutyStatusEditorValidation

/**
 * Checks the status and the period a duty status editor is about to save.
 */
interface EventEditorData {

    /**
     * The error for the selected status, or null when one is selected.
     */
    fun validateStatus(type: EventType?, code: Int?): DutyStatusEditorValidation.Error?

    /**
     * The errors of the period's start and end; both are null when the period can be saved.
     */
    fun validateTimes(startTime: Long, endTime: Long): TimesResult

    class TimesResult(
        val startError: DutyStatusEditorValidation.Error?,
        val endError: DutyStatusEditorValidation.Error?
    )
}
