/*
 * Runs as a suspend callback that looks up the current log by driver, owner and date. With no edit
 * suggestion it sets a saving or edit-enabled flag; otherwise it publishes a message computed from
 * the suggestion.
 */
package com.galdanor.eld.ui.log.events.details

import app.mapping.LogUtils

// Re-reads the log being edited and updates the edit state from its batch.
internal class EventDetailsViewModelOnEditClosure1x1(
    private val viewModel: EventDetailsViewModel
) : suspend () -> Unit {

    override suspend fun invoke() {
        val log = viewModel.repository.ecmDao()
            .findStatusRecord(viewModel.logId.driverId, viewModel.logId.ownerId, viewModel.logId.logDate)
        if (log?.editSuggestion == null) {
            // The editable flag picks which of the two flags is set, and the other is left
            // unchanged.
            if (viewModel.editable) {
                viewModel.saving.value = true
            } else {
                viewModel.editEnabled.value = true
            }
        } else {
            val batch = log.editSuggestion
            if (batch != null) {
                viewModel.messageEvent.value = LogUtils.matchesEditTime(viewModel.logId.driverId, batch)
            }
        }
    }
}
