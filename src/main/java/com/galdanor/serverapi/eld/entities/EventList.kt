/*
 * Holds a log's id, change and certification versions, certified flag and events, all nullable,
 * under weblog_-prefixed JSON keys.
 */
package com.galdanor.serverapi.eld.entities

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

data class EventList(
    @SerialName("weblog_id")
    val logId: Long?,
    @SerialName("weblog_signature_real")
    val isLogCertified: Boolean?,
    @SerialName("weblog_ver")
    val changeVersion: Long?,
    @SerialName("result_weblog_ver")
    val certificationVersion: Long?,
    @SerialName("weblog_events")
    val events: List<Event>?
)
