/*
 * Wraps a driver-state flow as a flow of drivers. Each collect call collects the upstream afresh
 * through CredentialsDriverMapCollector, which extracts the driver from every state.
 */
package com.galdanor.eld.state.pridatra

import com.galdanor.eld.state.DriverManager
import app.eld.model.DriverInCompanyWithInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PridatraManagerStartCredentialsAndVehicleObservingInlinedMapClosure(
    private val upstream: Flow<DriverManager.DriverState>,
) : Flow<DriverInCompanyWithInfo> {
    override suspend fun collect(collector: FlowCollector<DriverInCompanyWithInfo>) {
        upstream.collect(CredentialsDriverMapCollector(collector))
    }
}
