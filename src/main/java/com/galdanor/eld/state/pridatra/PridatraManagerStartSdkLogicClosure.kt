package com.galdanor.eld.state.pridatra

import com.galdanor.eld.state.pridatra.PridatraManager.CredentialsAndVehicle
import com.galdanor.eld.state.lifecycle.ApplicationLifecycleManager

/**
 * Combiner for three flows that keeps only the credentials and vehicle; lifecycle state and the
 * unit tick only cause a new emission with the latest credentials.
 */
internal class PridatraManagerStartSdkLogicClosure :
    suspend (CredentialsAndVehicle, ApplicationLifecycleManager.State, Unit) -> CredentialsAndVehicle {
    // Passes the credentials through; the other combined values only trigger a new emission.
    override suspend operator fun invoke(
        credentialsAndVehicle: CredentialsAndVehicle,
        state: ApplicationLifecycleManager.State,
        unit: Unit,
    ): CredentialsAndVehicle {
        return credentialsAndVehicle
    }
}
