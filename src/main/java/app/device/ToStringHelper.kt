package app.device

import com.galdanor.deviceapi.entities.Version
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import org.apache.commons.lang3.builder.ReflectionToStringBuilder
import org.apache.commons.lang3.builder.ToStringStyle

/**
 * Gson and toString helpers for the device protocol's messages.
 */
object ToStringHelper {

    private val gson = Gson()

    @JvmStatic
    fun gson(): Gson = gson

    /**
     * The deserializer for the responses of a device that speaks the given protocol version.
     */
    @JvmStatic
    fun createDeserializer(version: Version): Gson =
        GsonBuilder().setVersion(version.protocolVersion.toDouble()).create()

    /**
     * "Name[field=value,...]" of the object's fields, from its class up to upToClass.
     */
    @JvmStatic
    fun <T : Any> reflectionToString(obj: T, upToClass: Class<in T>): String =
        ReflectionToStringBuilder(obj, ToStringStyle.SHORT_PREFIX_STYLE, null, upToClass, false, false).toString()
}
