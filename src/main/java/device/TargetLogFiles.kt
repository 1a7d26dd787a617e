package device

import logging.Logger
import java.io.File

/**
 * The app's own record of its talk with the device (the "target" of the connection), put into
 * support logs beside the logs read from the device itself.
 */
object TargetLogFiles {

    private const val DEVICE_LOG_TAG = "AutoAgentController"

    @JvmStatic
    fun files(): List<File> = Logger.getLogs(DEVICE_LOG_TAG)
}
