/*
 * Sets up the application process: enables crash reporting when Firebase starts, sends every log
 * line to Crashlytics, and attaches the shared AppComponents and their settings. Startup then
 * stops early if AppInitChecker refuses, or if the process name matches the usb service process.
 * Otherwise it logs the "Don't Keep Activities" developer option and reads
 * components.initialization.
 */
package com.galdanor.eld

import android.provider.Settings
import app.AppContextHolder
import com.galdanor.common.utils.ProcessNameUtils
import com.galdanor.eld.state.AppComponents
import com.galdanor.eld.state.EldStatePreferences
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.FirebaseApp
import java.io.File
import logging.LogListener
import logging.Logger
import settings.SettingsHolder
import startup.AppInitChecker

class EldApplication : AppContextHolder() {

    override fun getExternalFilesDir(type: String?): File? {
        // When the preference disables external storage, callers get null, the same result the
        // platform returns when storage is unavailable.
        return if (EldStatePreferences.isExternalDirDisabled()) {
            null
        } else {
            super.getExternalFilesDir(type)
        }
    }

    override fun onCreate() {
        super.onCreate()

        val firebase = FirebaseApp.initializeApp(this)

        // Collection is turned on only when FirebaseApp.initializeApp returned an app.
        if (firebase != null) FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true)
        Logger.setListener(null, CrashlyticsLogger())

        val components = AppComponents.getInstance()
        components.context = this
        SettingsHolder.attach(components.settings)

        // A refusal here skips the process check, both release log lines and the
        // components.initialization read.
        if (!AppInitChecker.canInitialize(this)) return

        try {
            val processName = ProcessNameUtils.currentProcessName()
            // The service process logs once and returns. If reading the name throws, startup
            // continues as in the main process.
            if (processName == "com.galdanor.eld.usb") {
                Logger.info(TAG, "1.15.13 479 release start as service")
                return
            }
        } catch (error: Throwable) {
            Logger.error(TAG, "Get process name exception", error)
        }
        Logger.info(TAG, "1.15.13 479 release")

        try {
            // An unset value reads as 0, and only 1 counts as on.
            val dontKeepActivitiesFlag = Settings.Global.getInt(
                contentResolver,
                Settings.Global.ALWAYS_FINISH_ACTIVITIES,
                DEFAULT_ALWAYS_FINISH_ACTIVITIES_FLAG,
            ) == ALWAYS_FINISH_ACTIVITIES_FLAG_ON

            Logger.info(TAG, "Don't Keep Activities = %b", dontKeepActivitiesFlag)
        } catch (error: Throwable) {
            Logger.warning(TAG, "Cannot retrieve dontKeepActivities flag", error)
        }

        // The property is read only for its side effect, and its value is discarded.
        components.initialization
    }

    companion object {

        private const val TAG = "EldApplication"

        private const val DEFAULT_ALWAYS_FINISH_ACTIVITIES_FLAG = 0
        private const val ALWAYS_FINISH_ACTIVITIES_FLAG_ON = 1

        @JvmStatic
        fun getInstance(): EldApplication {
            return AppContextHolder.getApplication() as EldApplication
        }
    }

    /**
     * Any throwable from Crashlytics is swallowed, so logging can never crash the caller.
     */
    private class CrashlyticsLogger : LogListener {
        override fun onLog(priority: Int?, tag: String?, message: String?) {
            try {
                FirebaseCrashlytics.getInstance().log("$priority $tag: $message")
            } catch (ignored: Throwable) {
                // Do nothing.
            }
        }
    }
}
