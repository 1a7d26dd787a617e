/*
 * A plain data holder that ties a company, driver and ELD vehicle to a credential token and its
 * expiry time.
 */
package app.pridatra.model

data class PridatraCredentialEntity(
        val companyId: Long,
        val driverId: Long,
        val eldVehicleId: Long,
        val credentialId: String,
        val credentialToken: String,
        val expireDateTime: Long,
        val resellerId: String,
        val idSuffix: String?
)
