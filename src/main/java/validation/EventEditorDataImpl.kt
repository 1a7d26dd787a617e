package validation

import app.eventmodel.EventForDisplay
import com.galdanor.eld.repository.EventOrigin
import com.galdanor.eld.repository.EventType
import com.galdanor.eld.ui.log.events.editor.validation.DutyStatusEditorValidation

/**
 * Driving time the device recorded can't be changed by the driver: a start or end that falls
 * inside such a period, or a period that covers one, is an error. The edited event itself and the
 * one after it are left out, since the edit replaces them.
 */
class EventEditorDataImpl(
    private val events: List<EventForDisplay>,
    private val originalEvent: EventForDisplay?,
    private val nextEvent: EventForDisplay?
) : EventEditorData {

    override fun validateStatus(type: EventType?, code: Int?): DutyStatusEditorValidation.Error? =
        if (type == null || code == null) DutyStatusEditorValidation.Error.DUTY_STATUS_EMPTY else null

    override fun validateTimes(startTime: Long, endTime: Long): EventEditorData.TimesResult {
        var startError: DutyStatusEditorValidation.Error? = null
        var endError: DutyStatusEditorValidation.Error? = null
        val statuses = events.filter { it.type == EventType.CHANGE_STATUS }
        statuses.forEachIndexed { index, event ->
            if (event.code != DRIVING || event.origin != EventOrigin.AUTOMATIC) return@forEachIndexed
            if (event.uuid == originalEvent?.uuid || event.uuid == nextEvent?.uuid) return@forEachIndexed
            val drivingEnd = statuses.getOrNull(index + 1)?.dateTime ?: Long.MAX_VALUE
            if (startTime >= event.dateTime && startTime < drivingEnd) {
                startError = DutyStatusEditorValidation.Error.DRIVING_TIME_AFFECTED
            }
            if (endTime > event.dateTime && endTime <= drivingEnd) {
                endError = DutyStatusEditorValidation.Error.DRIVING_TIME_AFFECTED
            }
            if (startTime < event.dateTime && endTime > drivingEnd) {
                startError = DutyStatusEditorValidation.Error.DRIVING_TIME_AFFECTED
                endError = DutyStatusEditorValidation.Error.DRIVING_TIME_AFFECTED
            }
        }
        return EventEditorData.TimesResult(startError, endError)
    }

    private companion object {
        const val DRIVING = 3
    }
}
