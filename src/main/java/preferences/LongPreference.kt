package preferences

import android.content.SharedPreferences

/**
 * One long setting in a preference file, with the value it has while none is stored.
 */
class LongPreference(
    private val preferences: SharedPreferences,
    private val key: String,
    private val defaultValue: Long
) {
    fun current(): Long = preferences.getLong(key, defaultValue)

    fun set(value: Long) {
        preferences.edit().putLong(key, value).apply()
    }
}
