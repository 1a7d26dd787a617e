/*
 * Holds the inner log details read from the server: ids, version, shipping and trailer text, start
 * and end times, and the previous duty-status and special events. Every property is a nullable val
 * that defaults to null and is declared in the class body rather than in a constructor.
 */
package com.galdanor.serverapi.eld.entities

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

class LogGetServerObject {
    @SerialName("weblog_id")
    val id: Long? = null
    @SerialName("weblog_ver")
    val logInfoVersion: Long? = null
    @SerialName("carrier_id")
    val driverId: Long? = null
    @SerialName("company_id")
    val companyId: Long? = null
    @SerialName("web_id")
    val webId: Long? = null
    @SerialName("weblog_shipping_id")
    val shippingDocumentNumber: String? = null
    @SerialName("weblog_trailer_number")
    val trailerNumbers: String? = null
    @SerialName("weblog_begin_date_time")
    val startDateTime: Long? = null
    @SerialName("weblog_end_date_time")
    val endDateTime: Long? = null
    @SerialName("weblog_period_time")
    private val periodStartTime: String? = null
    /**
     * The JSON key names a time, but its value is a nested PrevEventsInfo object.
     */
    @SerialName("weblog_prev_duty_event_time")
    val prevDutyStatusInfo: PrevEventsInfo? = null

    data class PrevEventsInfo(
        @SerialName("weblog_duty_status_event")
        val dutyEvent: Event?,
        @SerialName("weblog_special_event")
        val specialEvent: Event?
    )
}
