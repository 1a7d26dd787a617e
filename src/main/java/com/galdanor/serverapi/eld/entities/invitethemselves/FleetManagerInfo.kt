/*
 * Describes a fleet manager and their carrier in one immutable value, with a separate flag and
 * rule ids for the USA and for Canada.
 */
package com.galdanor.serverapi.eld.entities.invitethemselves

/**
 * The class does not link each country flag to its ids, or the two addresses to
 * useHomeAddressAsPrincipalAddress; callers keep them consistent.
 */
data class FleetManagerInfo(
        val id: Long?,

        val firstName: String,

        val lastName: String,

        val carrierName: String,

        val sendRepliesTo: String?,

        val operatingInUsa: Boolean,

        val carrierUsdot: String?,

        val usaCycleRuleId: Long?,

        val usaCargoTypeId: Long?,

        val usaRestartId: Long?,

        val operatingInCanada: Boolean,

        val carrierCvor: String?,

        val canadaCycleRuleId: Long?,

        val canadaRestartId: Long?,

        val homeTerminalAddress: Address?,

        val principalBusinessAddress: Address?,

        val useHomeAddressAsPrincipalAddress: Boolean,

        val homeTerminalTimeZoneId: Long,

        val phone: String?
)
