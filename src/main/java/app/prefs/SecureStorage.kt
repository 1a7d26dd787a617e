package app.prefs

/**
 * Helper class for storing key/value pair into secure storage.
 */
class SecureStorage : PreferenceStore {

    /**
     * Every read and write is delegated to this one underlying store instance.
     */
    private val storage = com.galdanor.secure.SecureStorage()

    override fun put(key: String, value: String?) {
        storage.putString(key, value)
    }

    override fun getOrDefault(key: String, default: String): String {
        // The default replaces only a missing (null) value; a stored empty string is returned as
        // is.
        return get(key) ?: default
    }

    override fun get(key: String): String? {
        return storage.getString(key)
    }
}
