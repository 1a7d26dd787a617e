/*
 * Serializes an upload status report as the base fields plus the upload session id, the status
 * converted through the shared Gson, and the error code; unlike the download status it carries no
 * file size.
 */
package com.galdanor.usb_transport.protocol

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

internal class UploadFileStatusAdapter :
    BaseRequestAdapter<LogInfoData.UploadFileStatusData>() {
    override fun serialize(
        src: LogInfoData.UploadFileStatusData,
        type: Type?,
        context: JsonSerializationContext?
    ): JsonElement {
        val jsonObject =
            super.serialize(src, type, context) as JsonObject
        jsonObject.addProperty("uploadSessionId", src.uploadSessionId)
        jsonObject.add("status", GsonHolder.gson.toJsonTree(src.status))
        jsonObject.addProperty("error", src.error)
        return jsonObject
    }
}
