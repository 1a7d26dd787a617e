/*
 * Syncs the driver manager's current driver whenever a list of events arrives; the list contents
 * are never read.
 */
package com.galdanor.eld.state.datasync

import app.eld.model.Event2

/**
 * Syncs the current driver when new unsynced events appear.
 */
internal class DataSyncManagerClosure1x8(
    private val manager: DataSyncManager
) : suspend (List<Event2>) -> Unit {

    override suspend fun invoke(events: List<Event2>) {
        // With no current driver, nothing is synced.
        manager.driverManager.driver?.let {
            manager.runSync {
                manager.syncDriver(
                    it,
                    "new unsynced event"
                )
            }
        }
    }
}
