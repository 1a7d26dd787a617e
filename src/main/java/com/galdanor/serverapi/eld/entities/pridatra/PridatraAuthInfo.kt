/*
 * Pairs a token and its expiry with company, vehicle and driver ids; only idSuffix may be null.
 */
package com.galdanor.serverapi.eld.entities.pridatra

data class PridatraAuthInfo(
    val credentialId: String,
    val token: String,
    val expireDateTime: Long,
    val companyId: Long,
    val eldVehicleId: Long,
    val driverId: Long,
    val resellerId: String,
    val idSuffix: String?
)
