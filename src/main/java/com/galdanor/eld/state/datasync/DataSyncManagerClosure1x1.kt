package com.galdanor.eld.state.datasync

import android.util.Pair
import com.galdanor.eld.state.DriverManager
import app.eld.model.DriverInCompanyWithInfo

/**
 * Keeps the previously selected driver together with the driver of the new state.
 */
internal class DataSyncManagerClosure1x1 :
    suspend (Pair<DriverInCompanyWithInfo?, DriverInCompanyWithInfo?>, DriverManager.DriverState) -> Pair<DriverInCompanyWithInfo?, DriverInCompanyWithInfo?> {

    /**
     * Shifts the window by one: the old second becomes first and the new driver second, so (A, B)
     * plus state with C yields (B, C).
     */
    override suspend fun invoke(
        pair: Pair<DriverInCompanyWithInfo?, DriverInCompanyWithInfo?>,
        state: DriverManager.DriverState
    ): Pair<DriverInCompanyWithInfo?, DriverInCompanyWithInfo?> = Pair(pair.second, state.driver)
}
