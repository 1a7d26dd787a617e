/*
 * Serializable time zone record: a required numeric id from time_zone_id, plus optional
 * Microsoft-style and Unix-style names and a description.
 */
package com.galdanor.serverapi.eld.entities

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class TimezoneInfo(
    @SerialName("time_zone_id")
    val terminalTimeZoneId: Long,
    @SerialName("name_ms")
    val nameMicrosoft: String?,
    @SerialName("name_unix")
    val nameUnix: String?,
    val description: String?
)
