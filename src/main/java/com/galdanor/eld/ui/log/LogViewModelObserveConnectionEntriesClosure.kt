package com.galdanor.eld.ui.log

import app.eld.model.ConnectionSession
import app.eld.model.VehicleLogData as VehicleLogData2

/** Combines connection sessions and vehicle log data into connection log entries. */
class LogViewModelObserveConnectionEntriesClosure :
    suspend (List<ConnectionSession>, List<VehicleLogData2>) -> List<ConnectionLogEntry> {

    /**
     * Runs again with the full lists whenever either input changes.
     */
    override suspend fun invoke(
        sessions: List<ConnectionSession>,
        logs: List<VehicleLogData2>,
    ): List<ConnectionLogEntry> = ConnectionLogEntry.combine(sessions, logs)
}
