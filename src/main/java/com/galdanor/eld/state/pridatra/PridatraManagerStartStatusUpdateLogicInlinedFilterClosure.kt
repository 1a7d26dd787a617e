/*
 * Cold flow that wraps a lifecycle-state flow and forwards only FOREGROUND values through
 * StatusUpdateForegroundFilter; every collect starts a fresh collection of the upstream, so
 * nothing is shared between collectors.
 */
package com.galdanor.eld.state.pridatra

import com.galdanor.eld.state.lifecycle.ApplicationLifecycleManager
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PridatraManagerStartStatusUpdateLogicInlinedFilterClosure(
    private val upstream: Flow<ApplicationLifecycleManager.State>,
) : Flow<ApplicationLifecycleManager.State> {
    override suspend fun collect(collector: FlowCollector<ApplicationLifecycleManager.State>) {
        upstream.collect(
            StatusUpdateForegroundFilter(collector),
        )
    }
}
