/*
 * Adds typed JSON and Long reads and writes on top of a PreferenceStore's string get and put.
 * Reads turn failures into null or a caller's default, and writes log failures with Logger.error
 * and swallow them.
 */
package app.prefs

import com.galdanor.serverapi.JsonUtils
import logging.Logger

@Suppress("UsePropertyAccessSyntax")
fun <T> PreferenceStore.getJson(key: String, responseClass: Class<T>): T? {
    // Any Throwable from reading or parsing the stored string is logged as a warning and yields
    // null.
    return try {
        JsonUtils.parseObject(get(key), responseClass)
    } catch (t: Throwable) {
        Logger.warn("Storage", "Unable to load $key: %s", t.message)
        null
    }
}

fun <T> PreferenceStore.getJsonOrDefault(
    key: String,
    responseClass: Class<T>,
    default: T,
): T {
    return getJson(key, responseClass) ?: default
}

fun PreferenceStore.getLongOrDefault(key: String, defaultValue: Long): Long {
    // A missing key returns the default without logging, while an unparsable value such as "12a"
    // logs a warning and also returns the default.
    return get(key)?.runCatching(String::toLong)?.getOrElse {
        Logger.warn("Storage", "Unable to load $key: %s", it.message)
        defaultValue
    }
        ?: defaultValue
}

/**
 * Unlike getLongOrDefault, a value that fails to parse gives null without any log entry.
 */
fun PreferenceStore.getLongOrNull(key: String): Long? {
    return get(key)?.runCatching(String::toLong)?.getOrDefault(null)
}

fun PreferenceStore.putJson(key: String, value: Any?) {
    try {
        put(key, JsonUtils.toJson(value))
    } catch (t: Throwable) {
        Logger.error("Storage", "Unable to save $key", t)
    }
}

fun PreferenceStore.putLong(key: String, value: Long?) {
    try {
        put(key, value?.toString())
    } catch (t: Throwable) {
        Logger.error("Storage", "Unable to save $key", t)
    }
}
