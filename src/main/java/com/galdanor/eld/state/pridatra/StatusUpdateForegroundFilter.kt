/*
 * Collector wrapper that forwards a lifecycle state downstream only if it equals FOREGROUND; any
 * other state returns at once without reaching the wrapped collector.
 */
package com.galdanor.eld.state.pridatra

import com.galdanor.eld.state.lifecycle.ApplicationLifecycleManager
import kotlinx.coroutines.flow.FlowCollector

@Suppress("RedundantSuspendModifier")
class StatusUpdateForegroundFilter(
    private val collector: FlowCollector<ApplicationLifecycleManager.State>,
) : FlowCollector<ApplicationLifecycleManager.State> {
    override suspend fun emit(value: ApplicationLifecycleManager.State) {
        if (value == ApplicationLifecycleManager.State.FOREGROUND) {
            collector.emit(value)
        }
    }
}
