/*
 * Serializes a file chunk header: the base fields followed by the transfer session id, chunk
 * number, chunk size and last-chunk flag, all as primitive properties.
 */
package com.galdanor.usb_transport.protocol

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

internal class TransferFileChunkAdapter :
    BaseRequestAdapter<LogInfoData.TransferFileChunkData>() {
    override fun serialize(
        src: LogInfoData.TransferFileChunkData,
        type: Type?,
        context: JsonSerializationContext?
    ): JsonElement {
        val jsonObject =
            super.serialize(src, type, context) as JsonObject
        jsonObject.addProperty("transferSessionId", src.transferSessionId)
        // chunkNumber is written before chunkSize, the reverse of their declaration order; only
        // the keys matter when the payload is parsed back.
        jsonObject.addProperty("chunkNumber", src.chunkNumber)
        jsonObject.addProperty("chunkSize", src.chunkSize)
        jsonObject.addProperty("isLast", src.isLast)
        return jsonObject
    }
}
