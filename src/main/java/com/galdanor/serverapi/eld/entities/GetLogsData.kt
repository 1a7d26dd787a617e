/*
 * Pairs nullable per-log records (logs_data) with nullable preceding-period data (prevdata).
 */
package com.galdanor.serverapi.eld.entities

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

data class GetLogsData(
    @SerialName("logs_data")
    val logsData: List<LogDataGetServerObject>?,
    @SerialName("prevdata")
    val prevData: PrevLogData?
)
