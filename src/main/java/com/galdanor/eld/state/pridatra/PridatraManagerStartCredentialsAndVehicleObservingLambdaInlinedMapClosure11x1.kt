/*
 * Builds a flow of CredentialsAndVehicle from a credential flow and one fixed vehicle. Collecting
 * it collects the upstream through CredentialsAndVehicleCollector, which pairs every credential
 * with that vehicle.
 */
package com.galdanor.eld.state.pridatra

import app.pridatra.model.PridatraCredentialEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import eld.vehicle.EldVehicle

class PridatraManagerStartCredentialsAndVehicleObservingLambdaInlinedMapClosure11x1(
    private val upstream: Flow<PridatraCredentialEntity>,
    private val vehicle: EldVehicle,
) : Flow<PridatraManager.CredentialsAndVehicle> {
    override suspend fun collect(collector: FlowCollector<PridatraManager.CredentialsAndVehicle>) {
        upstream.collect(CredentialsAndVehicleCollector(collector, vehicle))
    }
}
