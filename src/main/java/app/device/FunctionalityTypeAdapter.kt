package app.device

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

/**
 * Reads an enum from its name in any letter case; a name the app does not know reads as null.
 */
class FunctionalityTypeAdapter<T : Enum<T>> : JsonDeserializer<T?> {

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): T? {
        @Suppress("UNCHECKED_CAST")
        val constants = (typeOfT as Class<T>).enumConstants
        val name = json.asString
        return constants.firstOrNull { it.name.equals(name, ignoreCase = true) }
    }
}
