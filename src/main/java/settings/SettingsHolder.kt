package settings

import app.prefs.PreferenceStore

/**
 * The app's settings store, reachable from code that has no AppComponents at hand.
 */
object SettingsHolder {

    @Volatile
    var settings: PreferenceStore? = null
        private set

    @JvmStatic
    fun attach(settings: PreferenceStore) {
        this.settings = settings
    }
}
