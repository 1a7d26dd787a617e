/*
 * Immutable company-membership record for a driver: permission flags plus optional USA and Canada
 * rule ids.
 */
package app.eld.model

data class DriverInCompanyEntity(
    val id: Long,
    val companyId: Long,
    val registrationDate: Long,
    val isExemptEnabled: Boolean,
    val isPersonalUseAuthorized: Boolean,
    val isYardMovesAuthorized: Boolean,
    val usaHosRuleId: Long?,
    val canadaHosRuleId: Long?,
    val eldUserName: String
)
