/*
 * Adapts a realtime event write to a coroutine block, capturing the storage, state, builder
 * manager, events and an optional driver id so the write can be launched later.
 */
package com.galdanor.eld.state.datasync

import com.galdanor.eld.state.EldState
import database.AppDatabase
import kotlinx.coroutines.CoroutineScope
import mapper.EventBuilderManager
import app.eld.model.Event2

/**
 * Coroutine body that writes realtime events not initiated by the user.
 */
internal class EventWriterCreateRealtimeEventsClosure(
    private val dataStorage: AppDatabase,
    private val eldState: EldState,
    private val eventBuilderManager: EventBuilderManager,
    private val events: List<Event2>,
    private val driverId: Long?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The scope is ignored, and false is always passed as the user-initiated flag.
        EventWriter.createRealtimeEventsSuspended(dataStorage, eldState, eventBuilderManager, events, driverId, false)
    }
}
