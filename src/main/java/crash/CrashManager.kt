package crash

import app.prefs.PreferenceStore
import com.galdanor.eld.state.DriverManager
import com.google.firebase.crashlytics.FirebaseCrashlytics
import logging.Logger

/**
 * Tags crash reports with the driver the app works for, so a report can be matched to a driver.
 */
class CrashManager(
    private val storage: PreferenceStore,
    private val driverManager: DriverManager
) {
    init {
        driverManager.observeDriverChanges().subscribe({ state ->
            try {
                FirebaseCrashlytics.getInstance().setUserId(state.driver?.infoId?.toString() ?: "")
            } catch (e: Exception) {
                Logger.warning("CrashManager", e)
            }
        }, { Logger.warning("CrashManager", it) })
    }
}
