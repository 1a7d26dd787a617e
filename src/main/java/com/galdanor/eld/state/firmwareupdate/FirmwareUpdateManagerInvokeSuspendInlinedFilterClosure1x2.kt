/*
 * Wraps an upstream driver-state flow so that collecting it passes each state through
 * DriverFilterCollector, which reads the manager's postponed-update flag.
 */
package com.galdanor.eld.state.firmwareupdate

import com.galdanor.eld.state.DriverManager
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class FirmwareUpdateManagerInvokeSuspendInlinedFilterClosure1x2(
    private val upstream: Flow<DriverManager.DriverState>,
    private val manager: FirmwareUpdateManager
) : Flow<DriverManager.DriverState> {
    /**
     * The flag is checked at each emission, so states arriving while an update is postponed are
     * dropped rather than held back.
     */
    override suspend fun collect(collector: FlowCollector<DriverManager.DriverState>) =
        upstream.collect(DriverFilterCollector(collector, manager))
}
