/*
 * Serializes a download status report: the base fields, then the session id, the status converted
 * through the shared Gson, the file size and the error code.
 */
package com.galdanor.usb_transport.protocol

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

internal class DownloadFileStatusAdapter :
    BaseRequestAdapter<LogInfoData.DownloadFileStatusData>() {
    override fun serialize(
        src: LogInfoData.DownloadFileStatusData,
        type: Type?,
        context: JsonSerializationContext?
    ): JsonElement {
        val jsonObject =
            super.serialize(src, type, context) as JsonObject
        jsonObject.addProperty("downloadSessionId", src.downloadSessionId)
        // status is added as a tree built by the shared Gson because addProperty only accepts
        // strings, numbers, booleans and characters.
        jsonObject.add("status", GsonHolder.gson.toJsonTree(src.status))
        jsonObject.addProperty("fileSize", src.fileSize)
        jsonObject.addProperty("error", src.error)
        return jsonObject
    }
}
