package app.pridatra.model

import com.galdanor.eld.repository.entity.pridatra.PridatraSubscriptionStatus

/**
 * Vehicle state gathered for Pridatra. The subscription status is kept twice, as seen by
 * Pridatra and as seen by FM, so the two can differ.
 */
data class PridatraEldVehicleInfo(val isDataRequired: Boolean,
                              val hasPendingBypassRequest: Boolean,
                              val subscriptionStatusInPridatra: PridatraSubscriptionStatus,
                              val subscriptionStatusFM: PridatraSubscriptionStatus,
                              val maxProgramVersion: Long?)
