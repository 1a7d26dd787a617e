/*
 * Bundles logs to upload with connection and co-driver sessions, which here sit beside the logs
 * rather than inside each one.
 */
package com.galdanor.serverapi.eld.entities

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

data class LogsDataPutServerObject(
    @SerialName("logs_data")
    val logsData: List<LogDataPutServerObject>,
    @SerialName("weblog_connection_sessions")
    val connectionSessions: List<ConnectionSessionServerObject>,
    @SerialName("weblog_codriver_sessions")
    val coDriversSessions: List<CoDriverSessionServerObject>
)
