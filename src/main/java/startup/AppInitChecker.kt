package startup

import android.content.Context
import java.io.File

/**
 * Checks that the app is installed whole before anything of it is started: the package is known
 * to the system and every APK of the installation (the base and its splits) is on the device. An
 * incomplete installation is not started.
 */
object AppInitChecker {

    @JvmStatic
    fun canInitialize(context: Context): Boolean {
        val info = try {
            context.packageManager.getApplicationInfo(context.packageName, 0)
        } catch (e: Exception) {
            return false
        }
        val apks = listOfNotNull(info.sourceDir) + (info.splitSourceDirs?.toList() ?: emptyList())
        return apks.isNotEmpty() && apks.all { File(it).isFile }
    }

    @JvmStatic
    fun check(context: Context): Boolean = canInitialize(context)
}
