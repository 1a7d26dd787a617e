/*
 * Holds one invitation in mutable fields, each with a default, so an instance can be created empty
 * and filled in later.
 */
package com.galdanor.serverapi.eld.entities.invitethemselves

/**
 * The five rule ids default to null; all other fields default to zero or an empty string.
 */
data class Invitation(
        var id: Long = 0,

        var companyId: Long = 0,

        var companyName: String = "",

        var licenseNumber: String = "",

        var licenseIssuingStateId: Long = 0,

        var usaCycleRuleId: Long? = null,

        var usaCargoTypeId: Long? = null,

        var usaRestartRuleId: Long? = null,

        var canadaCycleRuleId: Long? = null,

        var canadaRestartRuleId: Long? = null,

        var version: Long = 0
)
