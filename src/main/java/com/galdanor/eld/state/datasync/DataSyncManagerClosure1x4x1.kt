/*
 * Requests a sync labelled "timer" each time it is invoked.
 */
package com.galdanor.eld.state.datasync

internal class DataSyncManagerClosure1x4x1(
    private val manager: DataSyncManager
) : suspend (Unit) -> Unit {

    override suspend fun invoke(unit: Unit) {
        manager.requestSync("timer")
    }
}
