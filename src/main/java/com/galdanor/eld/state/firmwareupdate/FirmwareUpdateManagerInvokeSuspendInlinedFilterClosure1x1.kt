/*
 * Wraps an upstream flow of lifecycle and driver-state pairs so that collecting it passes each
 * pair through ForegroundFilterCollector, so only foreground pairs reach the caller's collector.
 */
package com.galdanor.eld.state.firmwareupdate

import com.galdanor.eld.state.DriverManager
import com.galdanor.eld.state.lifecycle.ApplicationLifecycleManager
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class FirmwareUpdateManagerInvokeSuspendInlinedFilterClosure1x1(
    private val upstream: Flow<Pair<ApplicationLifecycleManager.State, DriverManager.DriverState>>
) : Flow<Pair<ApplicationLifecycleManager.State, DriverManager.DriverState>> {
    /**
     * Each collect call starts its own upstream collection with a new filtering collector.
     */
    override suspend fun collect(
        collector: FlowCollector<Pair<ApplicationLifecycleManager.State, DriverManager.DriverState>>
    ) = upstream.collect(ForegroundFilterCollector(collector))
}
