/*
 * Serializes an upload request as the base appType and connectionId fields plus the upload session
 * id, the file name and the file size.
 */
package com.galdanor.usb_transport.protocol

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

internal class UploadFileRequestAdapter :
    BaseRequestAdapter<LogInfoData.UploadFileRequestData>() {
    override fun serialize(
        src: LogInfoData.UploadFileRequestData,
        type: Type?,
        context: JsonSerializationContext?
    ): JsonElement {
        val jsonObject =
            super.serialize(src, type, context) as JsonObject
        jsonObject.addProperty("uploadSessionId", src.uploadSessionId)
        jsonObject.addProperty("fileName", src.fileName)
        // fileSize is a Long and goes in as a JSON number.
        jsonObject.addProperty("fileSize", src.fileSize)
        return jsonObject
    }
}
