/*
 * Holds one chat message: chat and identifier, body with its media type, creation time, direction,
 * read state, event flags and optional vehicle and datalog details.
 */
package com.galdanor.appcomponents.chat.serverobject

import androidx.annotation.Keep
import java.util.Date

@Keep
data class Message(
    val chatId: Long,
    val uuid: String,
    val body: String,
    val creationDate: Date,
    val toCustomer: Boolean,
    val isRead: Boolean,
    val isSharingEvent: Boolean,
    val isDatalogEvent: Boolean,
    val isHandoverEvent: Boolean,
    val vehicleOfCustomer: Vehicle?,
    val datalogName: String?,
    val bodyMediaType: String,
    val vehicleId: Long?) {

    /**
     * The match ignores case, so "TEXT/HTML" counts as HTML; any other type, such as "text/plain",
     * gives false.
     */
    fun isHtml(): Boolean = "text/html".equals(bodyMediaType, true)

    @Keep
    data class Vehicle(
        val vehicleId: Long,
        val vehicleData: VehicleData?,
        val isNew : Boolean)
    {
        @Keep
        data class VehicleData(
            val year: String?,
            val make: String?,
            val model: String?)
    }
}
