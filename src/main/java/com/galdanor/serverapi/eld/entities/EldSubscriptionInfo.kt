package com.galdanor.serverapi.eld.entities

/**
 * A company's ELD subscription as the server reports it.
 */
data class EldSubscriptionInfo(
    val status: EldSubscriptionStatus
)
