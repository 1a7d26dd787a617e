/*
 * Pairs each emitted credential entity with the single vehicle fixed at construction and sends the
 * resulting CredentialsAndVehicle downstream, so every credential update carries that same
 * vehicle.
 */
package com.galdanor.eld.state.pridatra

import app.pridatra.model.PridatraCredentialEntity
import kotlinx.coroutines.flow.FlowCollector
import eld.vehicle.EldVehicle

class CredentialsAndVehicleCollector(
    private val downstream: FlowCollector<PridatraManager.CredentialsAndVehicle>,
    private val vehicle: EldVehicle,
) : FlowCollector<PridatraCredentialEntity> {
    override suspend fun emit(value: PridatraCredentialEntity) {
        downstream.emit(PridatraManager.CredentialsAndVehicle(value, vehicle))
    }
}
