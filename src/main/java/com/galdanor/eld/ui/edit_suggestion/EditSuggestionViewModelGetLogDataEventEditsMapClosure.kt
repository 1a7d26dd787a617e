/*
 * A function object that returns an EventEdition's uuid, for use wherever an (EventEdition) ->
 * String is expected.
 */
package com.galdanor.eld.ui.edit_suggestion

import app.eld.model.EventEdition

internal object EditSuggestionViewModelGetLogDataEventEditsMapClosure : (EventEdition) -> String {
    override fun invoke(eventEdition: EventEdition): String {
        return eventEdition.uuid
    }
}
