/*
 * Serializes a protocol command payload as the base appType and connectionId fields plus the
 * command, converted through the shared Gson.
 */
package com.galdanor.usb_transport.protocol

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

internal class ProtocolCommandAdapter :
    BaseRequestAdapter<LogInfoData.ProtocolCommandData>() {
    override fun serialize(
        src: LogInfoData.ProtocolCommandData,
        type: Type?,
        context: JsonSerializationContext?
    ): JsonElement {
        // The base serializer returns a JsonObject, which the added command field is appended to.
        val jsonObject =
            super.serialize(src, type, context) as JsonObject
        jsonObject.add("command", GsonHolder.gson.toJsonTree(src.command))
        return jsonObject
    }
}
