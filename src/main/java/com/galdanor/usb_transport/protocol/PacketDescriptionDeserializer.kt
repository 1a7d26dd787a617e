/*
 * Reads a packet by matching requestName against each CommandType's type string and parsing
 * requestData into the class that constant names, failing with NotImplementedError if either step
 * yields nothing.
 */
package com.galdanor.usb_transport.protocol

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

internal class PacketDescriptionDeserializer : JsonDeserializer<PacketDescription> {
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): PacketDescription {
        val jsonObject = json.asJsonObject
        val type = CommandType.values().firstOrNull { it.type == jsonObject.get("requestName").asString }
        // A fresh Gson with no custom adapters parses by the SerializedName keys; absent or
        // JSON-null requestData gives null.
        val requestData = type?.requestDataClass?.let { Gson().fromJson(jsonObject.get("requestData"), it.java) }
        if (type == null || requestData == null) {
            // An unknown requestName leaves type null, so the message reads "parsing for null not
            // implemented".
            throw NotImplementedError("parsing for ${type?.type} not implemented")
        }
        return PacketDescription(type, requestData)
    }
}
