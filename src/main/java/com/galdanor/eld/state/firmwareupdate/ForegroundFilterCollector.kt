/*
 * Filters lifecycle and driver-state pairs by their lifecycle half and forwards matching pairs
 * unchanged.
 */
package com.galdanor.eld.state.firmwareupdate

import com.galdanor.eld.state.DriverManager
import com.galdanor.eld.state.lifecycle.ApplicationLifecycleManager
import kotlinx.coroutines.flow.FlowCollector

/**
 * Passes on only the pairs emitted while the application is in the foreground.
 */
class ForegroundFilterCollector(
    private val downstream: FlowCollector<Pair<ApplicationLifecycleManager.State, DriverManager.DriverState>>
) : FlowCollector<Pair<ApplicationLifecycleManager.State, DriverManager.DriverState>> {
    override suspend fun emit(value: Pair<ApplicationLifecycleManager.State, DriverManager.DriverState>) {
        // Only the first element is checked, so a foreground pair whose driver state has no active
        // driver still passes.
        if (value.first == ApplicationLifecycleManager.State.FOREGROUND) {
            // The upstream emitter waits here until the downstream collector has handled the pair.
            downstream.emit(value)
        }
    }
}
