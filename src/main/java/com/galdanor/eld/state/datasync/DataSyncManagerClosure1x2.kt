/*
 * Takes a (previous, current) pair of selected drivers and starts a labelled driver sync only when
 * both are non-null, so the first selection after none is skipped.
 */
package com.galdanor.eld.state.datasync

import android.util.Pair
import app.eld.model.DriverInCompanyWithInfo

/**
 * Syncs the newly selected driver when a driver was already selected before.
 */
internal class DataSyncManagerClosure1x2(
    private val manager: DataSyncManager
) : suspend (Pair<DriverInCompanyWithInfo?, DriverInCompanyWithInfo?>) -> Unit {

    override suspend fun invoke(pair: Pair<DriverInCompanyWithInfo?, DriverInCompanyWithInfo?>) {
        // A null first slot means no driver was selected before.
        if (pair.first != null) {
            val second = pair.second
            if (second != null) {
                manager.runSync {
                    manager.syncDriver(
                        second,
                        "selected driver"
                    )
                }
            }
        }
    }
}
