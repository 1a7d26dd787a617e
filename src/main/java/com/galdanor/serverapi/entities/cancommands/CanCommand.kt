/*
 * Holds a CAN command and its code lines; Gson maps version, isFavorite and commandCodeLines to
 * the keys mobileVersion, favorite and lines.
 */
package com.galdanor.serverapi.entities.cancommands

import com.google.gson.annotations.SerializedName

data class CanCommand(
    var id: Long?,
    var localId: String,
    @SerializedName("mobileVersion")
    var version: Long?,
    var name: String,
    var description: String?,
    @SerializedName("favorite")
    var isFavorite: Boolean?,
    @SerializedName("lines")
    var commandCodeLines: MutableList<CanCommandCodeLine>,
    var repeatRate: Int?
)
