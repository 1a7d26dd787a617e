/*
 * Wraps a single realtime event in a one-element list so that the list-based missing-elements
 * check can run for it as a deferred suspend block.
 */
package com.galdanor.eld.state.datasync

import com.galdanor.eld.state.EldState
import database.AppDatabase
import app.eld.model.Event2

/**
 * Creates the missing required elements for a single realtime event.
 */
internal class EventWriterCreateRealtimeEventSuspendClosure2x1(
    private val event: Event2,
    private val dataStorage: AppDatabase,
    private val eldState: EldState,
) : suspend () -> Unit {
    override suspend fun invoke() {
        // The driver id is taken from the event itself, and false is passed as the user-initiated
        // flag.
        EventWriter.createMissingRequiredElementsNotificationIfNeed(listOf(event), dataStorage, eldState, event.driverId, false)
    }
}
