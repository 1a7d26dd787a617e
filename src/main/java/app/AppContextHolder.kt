package app

import android.app.Application
import android.content.Context
import android.content.pm.PackageManager

/**
 * Base Application of the app: keeps the running application so that code without a Context of
 * its own (storage, logging, file helpers) can reach it.
 */
open class AppContextHolder : Application() {

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        application = this
    }

    companion object {
        private var application: Application? = null

        @JvmStatic
        fun get(): Application = checkNotNull(application) { "Application is not created yet" }

        @JvmStatic
        fun getApplication(): Application = get()

        @JvmStatic
        val context: Context
            get() = get()

        /** The application, or null before it is created (plain JVM code, early start). */
        @JvmStatic
        fun getOrNull(): Application? = application

        /** The installed version name, or an empty string when the package cannot be read. */
        @JvmStatic
        fun getAppVersion(): String {
            val app = get()
            return try {
                app.packageManager.getPackageInfo(app.packageName, 0).versionName ?: ""
            } catch (e: PackageManager.NameNotFoundException) {
                ""
            }
        }
    }
}
