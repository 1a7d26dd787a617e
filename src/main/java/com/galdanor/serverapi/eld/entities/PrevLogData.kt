/*
 * Holds previous-period values: a required last date and operating zone, plus an optional Canadian
 * cycle code and deferral event.
 */
package com.galdanor.serverapi.eld.entities

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

data class PrevLogData(
    @SerialName("carrier_last_date_time")
    val date: Long,
    @SerialName("carrier_prev_operating_zone")
    val prevOperatingZone: Driver.OperatingZone,
    @SerialName("carrier_prev_can_cycle")
    val prevCanadianCycleCode: Int?,
    @SerialName("carrier_prev_deferral_event")
    val prevDeferralEvent: Event?,
)
