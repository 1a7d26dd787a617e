package support

/**
 * The support addresses the driver can write to; either may be missing.
 */
data class SupportEmailInfo(
    val technicianSupportEmail: String?,
    val fleetManagerSupportEmail: String?
)
