/*
 * Wraps one certification write as a coroutine block, capturing its arguments at construction so
 * the write can be launched later in any scope.
 */
package com.galdanor.eld.state.datasync

import com.galdanor.eld.state.EldState
import database.AppDatabase
import kotlinx.coroutines.CoroutineScope
import app.eld.model.Event2

/**
 * Coroutine body that writes realtime certification events for a driver.
 */
internal class EventWriterCreateRealtimeCertificationEventsClosure(
    private val dataStorage: AppDatabase,
    private val events: List<Event2>,
    private val eldState: EldState,
    private val driverId: Long,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The given scope is not used; the captured values are passed through unchanged.
        EventWriter.createRealtimeCertificationEventsSuspend(dataStorage, events, eldState, driverId)
    }
}
