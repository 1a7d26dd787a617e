package com.galdanor.eld.state.datasync

import com.galdanor.common.utils.skipExceptions
import com.galdanor.eld.state.EldState
import database.AppDatabase
import app.eld.model.Event2

/**
 * Updates the timeline for each certification event, saves the events and then
 * creates the missing required elements, ignoring failures of the last step.
 */
internal class EventWriterCreateRealtimeCertificationEventsSuspendClosure2(
    private val dataStorage: AppDatabase,
    private val eldState: EldState,
    private val driverId: Long,
    private val events: List<Event2>,
) : suspend () -> Unit {
    override suspend fun invoke() {
        // Rules are fetched once and reused for every event, so all events are split against the
        // same timeline rules.
        val rules = EventWriter.getTimelineSplitRulesForDriver(dataStorage, eldState, driverId)
        events.forEach { event ->
            EventWriter.saveEventTimeline(dataStorage, event, rules)
        }
        // Saving happens only after every timeline update completes, so a failing update leaves no
        // events saved.
        dataStorage.eventDao().saveEvents(events)
        // Failures here are swallowed, so the saved events stay written even if required elements
        // cannot be created.
        skipExceptions("EventWriter") {
            EventWriter.createMissingRequiredElementsNotificationIfNeed(events, dataStorage, eldState, driverId, false)
        }
    }
}
