/*
 * Performs the realtime write in a fixed order: save all events, update today's location record,
 * check for missing required elements, then run clearMissingDDIfPossible with the same rules.
 */
package com.galdanor.eld.state.datasync

import com.galdanor.common.utils.skipExceptions
import com.galdanor.eld.state.EldState
import database.AppDatabase
import lornedex.TimelineCalculator
import mapper.EventBuilderManager
import app.eld.model.Event2

/**
 * Saves all events, updates the location entry for the current day, creates the
 * missing required elements (ignoring failures) and clears missing data if possible.
 */
internal class EventWriterCreateRealtimeEventsSuspendedClosure2(
    private val dataStorage: AppDatabase,
    private val allEvents: List<Event2>,
    private val eldState: EldState,
    private val driverId: Long?,
    private val eventBuilderManager: EventBuilderManager,
    private val events: List<Event2>,
    private val initiatedByUser: Boolean,
) : suspend () -> Unit {
    override suspend fun invoke() {
        // allEvents is saved, while only events goes to the missing-elements check, so the two
        // lists may differ.
        dataStorage.eventDao().saveEvents(allEvents)
        // The split rules are fetched once and shared by the location update and the final step,
        // so both use the same day start.
        val rules = EventWriter.getTimelineSplitRulesForDriver(dataStorage, eldState, driverId)
        EventWriter.updateLocationRecord(
            dataStorage, driverId, eldState.company.id, TimelineCalculator.currentDayStartMillis(rules), false
        )

        // A throw from this check does not stop the clearMissingDD step below from running.
        skipExceptions("EventWriter") {
            EventWriter.createMissingRequiredElementsNotificationIfNeed(events, dataStorage, eldState, driverId, initiatedByUser)
        }

        EventWriter.clearMissingDDIfPossible(
            dataStorage, eldState, eventBuilderManager, driverId, eldState.company.id, rules
        )
    }
}
