/*
 * Decides whether to show an Android version support notice: subclasses supply the device SDK
 * level, the highest level that gets the notice, an update flag and the last notice time, and
 * supportViewData turns them into view data or null.
 */
package app.androidversion

import android.os.Build
import com.galdanor.appcomponents.ui.AndroidVersionSupportViewData
import java.util.concurrent.TimeUnit

abstract class AndroidVersionSupportChecker {
  fun supportViewData(): AndroidVersionSupportViewData? {
    val notificationIntervalMillis = TimeUnit.DAYS.toMillis(14)
    val lastNotificationShowedMillis = lastCheckMillis()
    // With a last time of zero the delta equals the current epoch time, which is far beyond 14
    // days, so the first notice is not delayed.
    val delta = System.currentTimeMillis() - lastNotificationShowedMillis
    val isUpdateNotified = isUpdateNotified()
    return when {
      sdkVersion() > maxSdkVersion() -> null
      // A delta of exactly 14 days still returns null, because the comparison is strict.
      isUpdateNotified && delta > notificationIntervalMillis ->
        AndroidVersionSupportViewData(
          currentSdkVersion = androidVersionName(sdkVersion()),
          isReminder = lastNotificationShowedMillis != 0L
        )
      else -> null
    }
  }

  protected abstract fun sdkVersion(): Int

  protected abstract fun maxSdkVersion(): Int

  private fun androidVersionName(sdkVersion: Int): String {
    return when (sdkVersion) {
      Build.VERSION_CODES.M -> "Android\u00a06"
      Build.VERSION_CODES.N, Build.VERSION_CODES.N_MR1 -> "Android\u00a07"
      Build.VERSION_CODES.O, Build.VERSION_CODES.O_MR1 -> "Android\u00a08"
      Build.VERSION_CODES.P -> "Android\u00a09"
      Build.VERSION_CODES.Q -> "Android\u00a010"
      Build.VERSION_CODES.R -> "Android\u00a011"
      Build.VERSION_CODES.S, Build.VERSION_CODES.S_V2 -> "Android\u00a012"
      else -> ""
    }
  }

  protected abstract fun isUpdateNotified(): Boolean

  protected abstract fun lastCheckMillis(): Long

  companion object
}
