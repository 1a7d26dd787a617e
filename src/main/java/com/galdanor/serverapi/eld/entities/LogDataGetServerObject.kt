/*
 * Describes one log as read from the server: ids, the nested log details, documents, connection
 * sessions, vehicles and co-driver sessions, with every field nullable and no defaults.
 */
package com.galdanor.serverapi.eld.entities

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The JSON key carrier_id fills driverId, and log_data holds the nested LogGetServerObject.
 */
data class LogDataGetServerObject(
    @SerialName("weblog_id")
    val logId: Long?,
    @SerialName("company_id")
    val companyId: Long?,
    @SerialName("carrier_id")
    val driverId: Long?,
    @SerialName("log_data")
    val log: LogGetServerObject?,
    @SerialName("weblog_documents")
    val documents: List<Document>?,
    @SerialName("weblog_connection_sessions")
    val connectionSessions: List<ConnectionSessionServerObject>?,
    @SerialName("weblog_vehicles")
    val vehiclesData: List<VehicleLogData>?,
    @SerialName("weblog_codriver_sessions")
    val coDriversSessions: List<CoDriverSessionServerObject>?
)
