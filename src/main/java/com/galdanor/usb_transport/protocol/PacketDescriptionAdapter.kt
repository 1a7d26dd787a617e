/*
 * Serializes a packet as an object with requestName from the command type and requestData from the
 * payload, both converted by the shared Gson instance.
 */
package com.galdanor.usb_transport.protocol

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

internal class PacketDescriptionAdapter : JsonSerializer<PacketDescription> {
    override fun serialize(
        src: PacketDescription,
        type: Type?,
        context: JsonSerializationContext?
    ): JsonElement {
        val jsonObject = JsonObject()
        jsonObject.add("requestName", GsonHolder.gson.toJsonTree(src.commandType))
        // toJsonTree uses the payload's runtime class, so the serializer lookup is for the
        // concrete subclass rather than LogInfoData.
        jsonObject.add("requestData", GsonHolder.gson.toJsonTree(src.requestData))
        return jsonObject
    }
}
