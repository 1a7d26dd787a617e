/*
 * Immutable record of one company's account data, holding nested time zone, subscription and
 * address values, plus separate USA and Canada operating flags and cycle rule ids.
 */
package com.galdanor.serverapi.eld.entities

data class Company(
    val id: Long,
    val name: String,
    val timeZoneInfo: TimezoneInfo,
    val usdot: String?,
    val phone: String?,
    val email: String,
    val photoId: Long?,
    val subscriptionInfo: EldSubscriptionInfo,
    val usaCycleRuleId: Long?,
    val canadaCycleRuleId: Long?,
    val operatingInUsa: Boolean,
    val operatingInCanada: Boolean,
    val principalBusinessAddress: Address?,
    val homeTerminalAddress: Address?,
    val cvor: String?,
    val isDemo: Boolean
)
