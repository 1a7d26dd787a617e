/*
 * Shifts a two-slot window of lifecycle states: from (A, B) and a new state C it returns (B, C),
 * dropping A, so each result holds the latest transition.
 */
package com.galdanor.eld.state.datasync

import android.util.Pair
import com.galdanor.eld.state.lifecycle.ApplicationLifecycleManager

/**
 * Keeps the previous lifecycle state together with the new one.
 */
internal class DataSyncManagerClosure1x3 :
    suspend (Pair<ApplicationLifecycleManager.State, ApplicationLifecycleManager.State>, ApplicationLifecycleManager.State) -> Pair<ApplicationLifecycleManager.State, ApplicationLifecycleManager.State> {

    /**
     * Only pair.second is carried over into the result.
     */
    override suspend fun invoke(
        pair: Pair<ApplicationLifecycleManager.State, ApplicationLifecycleManager.State>,
        state: ApplicationLifecycleManager.State
    ): Pair<ApplicationLifecycleManager.State, ApplicationLifecycleManager.State> = Pair(pair.second, state)
}
