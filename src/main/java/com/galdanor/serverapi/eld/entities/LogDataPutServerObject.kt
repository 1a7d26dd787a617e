/*
 * Describes one log as sent to the server; unlike the read-side record, its ids, start and end
 * times and vehicle list are non-null, and only the nested log may be null.
 */
package com.galdanor.serverapi.eld.entities

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

data class LogDataPutServerObject(
    @SerialName("weblog_id")
    val logId: Long,
    @SerialName("company_id")
    val companyId: Long,
    @SerialName("carrier_id")
    val driverId: Long,
    @SerialName("weblog_begin_date_time")
    val logStartDateTime: Long,
    @SerialName("weblog_end_date_time")
    val logEndDateTime: Long,
    @SerialName("log_data")
    val log: LogPutServerObject?,
    @SerialName("weblog_vehicles")
    val vehiclesData: List<VehicleLogData>
)
