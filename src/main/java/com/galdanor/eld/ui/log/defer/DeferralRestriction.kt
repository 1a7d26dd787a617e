/*
 * Describes whether a deferral is allowed: no restriction, a refusal with a string resource and
 * quantity, or a refusal during an active deferral with day and available hours and minutes.
 */
package com.galdanor.eld.ui.log.defer

import androidx.annotation.StringRes

sealed class DeferralRestriction {
    object NoRestriction : DeferralRestriction()
    data class NotAllow(@StringRes val resId: Int, val quantity: Long = 0L) : DeferralRestriction()
    data class NotAllowActiveDeferral(
        @StringRes val resId: Int,
        val day: Int = 0,
        val availableTimeHour: Long = 0L,
        val availableTimeMinute: Long = 0L
    ) : DeferralRestriction()
}
