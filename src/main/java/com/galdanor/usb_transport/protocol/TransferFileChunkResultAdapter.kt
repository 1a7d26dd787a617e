/*
 * Serializes the result for one transferred chunk: the base fields, the transfer session id, the
 * chunk number, the status converted through the shared Gson, and the integer error code.
 */
package com.galdanor.usb_transport.protocol

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

internal class TransferFileChunkResultAdapter :
    BaseRequestAdapter<LogInfoData.TransferFileChunkResultData>() {
    override fun serialize(
        src: LogInfoData.TransferFileChunkResultData,
        type: Type?,
        context: JsonSerializationContext?
    ): JsonElement {
        val jsonObject =
            super.serialize(src, type, context) as JsonObject
        jsonObject.addProperty("transferSessionId", src.transferSessionId)
        jsonObject.addProperty("chunkNumber", src.chunkNumber)
        // status is added as a tree because addProperty accepts only strings, numbers, booleans
        // and characters.
        jsonObject.add("status", GsonHolder.gson.toJsonTree(src.status))
        jsonObject.addProperty("error", src.error)
        return jsonObject
    }
}
