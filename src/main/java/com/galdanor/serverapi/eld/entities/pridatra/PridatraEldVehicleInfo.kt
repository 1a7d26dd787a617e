/*
 * Describes a vehicle's data requirement, pending bypass, two subscription statuses, transponders
 * and optional maximum program version.
 */
package com.galdanor.serverapi.eld.entities.pridatra

data class PridatraEldVehicleInfo(
    val isDataRequired: Boolean,
    val hasPendingBypassRequest: Boolean,
    val subscriptionStatusInPridatra: PridatraSubscriptionStatus,
    val subscriptionStatusFM: PridatraSubscriptionStatus,
    val transponders: List<Long>,
    val maxProgramVersion: Long?
)
