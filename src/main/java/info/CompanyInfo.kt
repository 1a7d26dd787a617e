package info

/**
 * The carrier lines of the log details screen: name, e-mail and the two addresses, any of them
 * missing.
 */
class CompanyInfo(
    val carrier: String?,
    val email: String?,
    val homeAddress: String?,
    val businessAddress: String?,
)
