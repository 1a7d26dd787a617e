/*
 * Pairs the current display events with the complete list of events.
 */
package com.galdanor.eld.ui.edit_suggestion

import app.eventmodel.EventForDisplay

data class EditSuggestionEvents(
    val currentEvents: List<EventForDisplay>,
    val allEvents: List<EventForDisplay>,
)
