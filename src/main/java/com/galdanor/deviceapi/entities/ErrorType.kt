/*
 * Turns numeric error codes from device JSON replies into named error kinds. A Gson deserializer
 * reads the code as an int and checks the constants in declaration order, returning the first one
 * whose code matches. Any code with no match falls back to UNKNOWN.
 */
package com.galdanor.deviceapi.entities

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

enum class ErrorType(val code: Int) {
    NO_ERROR(0),
    DUPE_CONNECTION(100),
    MALFORMED_CONNECTION(101),
    INVALID_ARGUMENTS(1),
    METHOD_NOT_FOUND(2),
    BAD_REQUEST(3),
    ILLEGAL_STATE(4),
    DATABASE_ERROR(5),
    INSUFFICIENT_SECURITY(6),
    INSTALLATION_ERROR(7),
    ECU_RECOVERY_ERROR(8),
    UNEXPECTED_CAN_EXECUTION_ID(9),
    UNSUPPORTED_COMMAND(10),
    COMMAND_EXECUTION(11),
    PROGRAMMING_TIMEOUT(12),
    DUPLICATE_TOKEN(13),
    RUN_COMMAND_NOT_FOUND(14),
    ELD_VEHICLE_NOT_SUPPORTED(15),

    UNKNOWN(-1);

    internal class Deserializer : JsonDeserializer<ErrorType> {

        override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): ErrorType {
            // A code such as 16 matches no constant and yields UNKNOWN. An element that cannot be
            // read as an int makes asInt throw instead of falling back.
            val code = json.asInt
            for (errorType in entries) {
                if (errorType.code == code) {
                    return errorType
                }
            }
            return UNKNOWN
        }
    }
}
