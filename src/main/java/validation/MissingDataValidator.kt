package validation

import app.eld.model.Event2
import com.galdanor.eld.repository.EventLocationStatusCode
import com.galdanor.eld.repository.EventType

/**
 * Finds events that lack required data: an event that records a location has none when its
 * position was not taken automatically and no location was entered by hand.
 */
class MissingDataValidator private constructor() {

    fun hasMissingData(
        type: EventType,
        latitudeLongitudeStatus: EventLocationStatusCode?,
        locationDescription: String?
    ): Boolean = type in LOCATION_TYPES &&
        latitudeLongitudeStatus != null && latitudeLongitudeStatus != EventLocationStatusCode.AUTOMATIC &&
        locationDescription.isNullOrBlank()

    fun isMissingDataEvent(event: Event2): Boolean =
        hasMissingData(event.type, event.latitudeLongitudeStatus, event.locationDescription)

    companion object {
        private val LOCATION_TYPES = setOf(
            EventType.CHANGE_STATUS,
            EventType.INTERMEDIATE_LOG,
            EventType.SPECIAL_STATUS,
            EventType.ENGINE,
            EventType.OZ_CHANGED
        )

        private val instance = MissingDataValidator()

        @JvmStatic
        fun getInstance(): MissingDataValidator = instance
    }
}
