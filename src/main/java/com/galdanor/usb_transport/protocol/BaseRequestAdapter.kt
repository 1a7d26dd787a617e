/*
 * Builds the JSON object holding appType and connectionId, the two fields common to all request
 * payloads; subclass serializers call this first and then add their own fields.
 */
package com.galdanor.usb_transport.protocol

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

internal open class BaseRequestAdapter<T: LogInfoData> : JsonSerializer<T> {
    /**
     * The result is always a JsonObject, which the subclasses rely on when they cast it.
     */
    override fun serialize(src: T, type: Type?, context: JsonSerializationContext?): JsonElement {
        val jsonObject = JsonObject()
        jsonObject.add("appType", GsonHolder.gson.toJsonTree(src.appType))
        jsonObject.addProperty("connectionId", src.connectionId)
        return jsonObject
    }
}
