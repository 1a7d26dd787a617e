package com.galdanor.eld.state.datasync

import com.galdanor.common.utils.skipExceptions
import com.galdanor.eld.state.EldState
import com.galdanor.eld.state.LogId
import database.AppDatabase
import lornedex.TimelineSplitRules
import mapper.EventBuilderManager
import app.eld.model.Event2

// Updates the location entries of the touched logs, stores the events and tidies up the related entries.
internal class EventWriterSaveEditedEventsSuspendClosure2(
    private val logs: Set<LogId>,
    private val dataStorage: AppDatabase,
    private val events: List<Event2>,
    private val eldState: EldState,
    private val eventBuilderManager: EventBuilderManager,
    private val driverId: Long,
    private val timelineSplitRules: TimelineSplitRules
) : suspend () -> Unit {
    /**
     * Location entries are refreshed once per distinct log, since the set holds each log id only
     * once; the log's start time is passed as the GPS source.
     */
    override suspend fun invoke() {
        logs.forEach { logId ->
            EventWriter.updateLocationRecord(
                dataStorage = dataStorage,
                driverId = logId.driverId,
                parentEventId = logId.ownerId,
                timestamp = logId.startTime,
                isCertified = false,
            )
        }
        // Events are stored only after every location entry update has finished; an exception in
        // either step stops the remaining steps.
        dataStorage.eventDao().saveEvents(events)
        // A failure while creating the missing-elements entry is swallowed so cleanup of missing
        // data still runs.
        skipExceptions("EventWriter") {
            EventWriter.createMissingRequiredElementsNotificationIfNeed(
                events = events,
                dataStorage = dataStorage,
                eldState = eldState,
                driverId = driverId,
                isFirstConnection = false,
            )
        }
        // Runs after the missing-elements step, always for the closure's driver rather than per
        // log.
        EventWriter.clearMissingDDIfPossible(
            dataStorage = dataStorage,
            eldState = eldState,
            eventBuilderManager = eventBuilderManager,
            driverId = driverId,
            parentEventId = eldState.company.id,
            splitRules = timelineSplitRules,
        )
    }
}
