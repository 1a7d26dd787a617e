package com.galdanor.eld.state.datasync

/**
 * Requests a sync once the internet becomes available.
 */
internal class DataSyncManagerClosure1x5(
    private val manager: DataSyncManager
) : suspend (String) -> Unit {

    override suspend fun invoke(state: String) {
        // Compares against the exact string, so any other value is ignored.
        if ("NetworkState.INTERNET_AVAILABLE" == state) {
            manager.requestSync("network enabled.")
        }
    }
}
