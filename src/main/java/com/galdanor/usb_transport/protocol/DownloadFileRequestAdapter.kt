/*
 * Serializes a download request by taking the base object with appType and connectionId and
 * appending the download session id and the requested file name.
 */
package com.galdanor.usb_transport.protocol

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

internal class DownloadFileRequestAdapter :
    BaseRequestAdapter<LogInfoData.DownloadFileRequestData>() {
    override fun serialize(
        src: LogInfoData.DownloadFileRequestData,
        type: Type?,
        context: JsonSerializationContext?
    ): JsonElement {
        // The cast holds because the base serializer always builds and returns a JsonObject.
        val jsonObject =
            super.serialize(src, type, context) as JsonObject
        jsonObject.addProperty("downloadSessionId", src.downloadSessionId)
        jsonObject.addProperty("fileName", src.fileName)
        return jsonObject
    }
}
