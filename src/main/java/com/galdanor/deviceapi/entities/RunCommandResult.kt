/*
 * Builds a run-command result from a JSON object through a Gson deserializer attached with
 * @JsonAdapter. The sequence id is read as a string, the action through Gson's own enum handling,
 * and actionData is kept as JSON text for later parsing.
 */
package com.galdanor.deviceapi.entities

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import java.lang.reflect.Type

@JsonAdapter(RunCommandResult.Deserializer::class)
class  RunCommandResult(private val sequenceId: String,
                              private val action: Action,
                              private val actionData: String) {
    /**
     * SHOW_SCREEN is the only known action, and its serialized name equals the constant name.
     */
    enum class Action {
        @SerializedName("SHOW_SCREEN")
        SHOW_SCREEN
    }

    internal class Deserializer : JsonDeserializer<RunCommandResult> {
        override fun deserialize(json: JsonElement,
                                 typeOfT: Type,
                                 context: JsonDeserializationContext): RunCommandResult {
            val jsonObject = json.asJsonObject
            // An absent sequenceId key leaves get returning null, so asString fails rather than
            // yielding a default.
            val sequenceId = jsonObject.get("sequenceId").asString
            val action = context.deserialize<Action>(jsonObject.get("action"), Action::class.java)
            // The action payload is kept as raw JSON text
            val actionData = jsonObject.get("actionData").toString()
            // For a string payload, toString keeps the JSON quotes, so "abc" is stored with its
            // quote marks.
            return RunCommandResult(sequenceId, action, actionData)
        }
    }
}
