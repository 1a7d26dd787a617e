/*
 * Holds an edit suggestion batch with its related driver logs and display events.
 */
package com.galdanor.eld.ui.edit_suggestion

import app.eld.model.DriverEldBatch
import app.eld.model.Log2 as DriverLog

data class EditSuggestionData(
    val editSuggestion: DriverEldBatch,
    val logs: List<DriverLog>,
    val events: EditSuggestionEvents,
)
