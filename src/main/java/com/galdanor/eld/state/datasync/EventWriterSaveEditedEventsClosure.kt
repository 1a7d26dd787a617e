/*
 * Captures one driver's update and insert lists together with the storage, state, builder and
 * split rules, and exposes them as a suspend function taking a CoroutineScope. Invoking it
 * forwards every captured value to EventWriter.saveEditedEventsSuspend, with driverId passed as
 * editDriverId and timelineSplitRules as splitRules.
 */
package com.galdanor.eld.state.datasync

import com.galdanor.eld.state.EldState
import database.AppDatabase
import kotlinx.coroutines.CoroutineScope
import lornedex.TimelineSplitRules
import mapper.EventBuilderManager
import app.eld.model.Event2

// Coroutine body that hands the edited events of a driver over to the suspending save.
internal class EventWriterSaveEditedEventsClosure(
    private val dataStorage: AppDatabase,
    private val eldState: EldState,
    private val eventBuilderManager: EventBuilderManager,
    private val driverId: Long,
    private val updateEvents: List<Event2>,
    private val insertEvents: List<Event2>,
    private val timelineSplitRules: TimelineSplitRules
) : suspend (CoroutineScope) -> Unit {
    /**
     * The scope argument is unused, and any exception from the save reaches the caller.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        EventWriter.saveEditedEventsSuspend(
            dataStorage = dataStorage,
            eldState = eldState,
            eventBuilderManager = eventBuilderManager,
            editDriverId = driverId,
            updateEvents = updateEvents,
            insertEvents = insertEvents,
            splitRules = timelineSplitRules,
        )
    }
}
