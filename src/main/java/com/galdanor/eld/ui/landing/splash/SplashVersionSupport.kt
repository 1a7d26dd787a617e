package com.galdanor.eld.ui.landing.splash

import android.content.Context
import android.os.Build
import app.AppContextHolder
import app.androidversion.AndroidVersionSupportChecker

/**
 * Decides whether the splash screen warns that this Android version loses support: versions above
 * Android 12 never, the others every two weeks until the driver asks not to be reminded.
 */
object SplashVersionSupport : AndroidVersionSupportChecker() {
    private const val PREFERENCES = "splash_version_support"
    private const val KEY_LAST_SHOWN = "last_shown"
    private const val KEY_NOTIFY = "notify"

    private val preferences
        get() = AppContextHolder.context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)

    override fun sdkVersion(): Int = Build.VERSION.SDK_INT

    override fun maxSdkVersion(): Int = Build.VERSION_CODES.S_V2

    override fun isUpdateNotified(): Boolean = preferences.getBoolean(KEY_NOTIFY, true)

    override fun lastCheckMillis(): Long = preferences.getLong(KEY_LAST_SHOWN, 0L)

    /** Records that the notice was shown; with manualMode the driver asked not to see it again. */
    fun saveSplashState(manualMode: Boolean) {
        preferences.edit()
            .putLong(KEY_LAST_SHOWN, System.currentTimeMillis())
            .putBoolean(KEY_NOTIFY, !manualMode)
            .apply()
    }
}
