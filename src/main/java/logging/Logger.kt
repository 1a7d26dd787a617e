package logging

import android.util.Log
import app.AppContextHolder
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The app's static tag logger. Each line goes to logcat, is kept in the log files under
 * `files/logs` that the support-log sending zips (getLogs), and is handed to the listener
 * installed with setListener.
 */
object Logger {
    private const val DEFAULT_TAG = "Logger"
    private const val LOG_DIRECTORY = "logs"
    private const val TAG_DIRECTORY = "tags"
    private const val FILE_PREFIX = "log_"
    private const val FILE_SUFFIX = ".txt"

    // A file is closed once it passes this size; only the newest files are kept.
    private const val MAX_FILE_SIZE = 512 * 1024L
    private const val MAX_FILES = 10

    private val lineDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US)

    private var listener: LogListener? = null
    private var listenerPriority: Int? = null
    private var currentFile: File? = null

    /**
     * Installs the listener that gets every line at or above the given priority (all lines when
     * the priority is null); null removes it.
     */
    @JvmStatic
    fun setListener(minPriority: Int?, listener: LogListener?) {
        synchronized(this) {
            this.listenerPriority = minPriority
            this.listener = listener
        }
    }

    /**
     * The kept log files, oldest first.
     */
    @JvmStatic
    fun getLogs(): List<File> {
        synchronized(this) {
            val directory = logDirectory() ?: return emptyList()
            return logFiles(directory)
        }
    }

    /**
     * The kept lines of one tag, gathered from all log files into one file; empty when there are
     * none.
     */
    @JvmStatic
    fun getLogs(tag: String): List<File> {
        synchronized(this) {
            val directory = logDirectory() ?: return emptyList()
            val marker = "/$tag: "
            val lines = logFiles(directory).flatMap { file -> file.readLines().filter { it.contains(marker) } }
            if (lines.isEmpty()) {
                return emptyList()
            }
            val tagDirectory = File(directory, TAG_DIRECTORY)
            tagDirectory.mkdirs()
            val tagFile = File(tagDirectory, "$tag$FILE_SUFFIX")
            tagFile.writeText(lines.joinToString(separator = "\n", postfix = "\n"))
            return listOf(tagFile)
        }
    }

    // Debug
    @JvmStatic fun debug(tag: String?, message: String?, vararg args: Any?) = logLine(Log.DEBUG, tag, format(message, args), null)
    @JvmStatic fun debug(tag: String?, message: String?, throwable: Throwable?) = logLine(Log.DEBUG, tag, message, throwable)
    @JvmStatic fun debug(tag: String?, throwable: Throwable?) = logLine(Log.DEBUG, tag, null, throwable)
    @JvmStatic fun d(tag: String?, message: String?, vararg args: Any?) = logLine(Log.DEBUG, tag, format(message, args), null)
    @JvmStatic fun d(tag: String?, message: String?, throwable: Throwable?) = logLine(Log.DEBUG, tag, message, throwable)
    @JvmStatic fun d(tag: String?, throwable: Throwable?) = logLine(Log.DEBUG, tag, null, throwable)

    // Info
    @JvmStatic fun info(tag: String?, message: String?, vararg args: Any?) = logLine(Log.INFO, tag, format(message, args), null)
    @JvmStatic fun info(tag: String?, message: String?, throwable: Throwable?) = logLine(Log.INFO, tag, message, throwable)
    @JvmStatic fun info(tag: String?, throwable: Throwable?) = logLine(Log.INFO, tag, null, throwable)
    @JvmStatic fun i(tag: String?, message: String?, vararg args: Any?) = logLine(Log.INFO, tag, format(message, args), null)
    @JvmStatic fun i(tag: String?, message: String?, throwable: Throwable?) = logLine(Log.INFO, tag, message, throwable)
    @JvmStatic fun log(tag: String?, message: String?, vararg args: Any?) = logLine(Log.INFO, tag, format(message, args), null)
    @JvmStatic fun log(tag: String?, message: String?, throwable: Throwable?) = logLine(Log.INFO, tag, message, throwable)
    @JvmStatic fun log(tag: String?, throwable: Throwable?) = logLine(Log.INFO, tag, null, throwable)
    @JvmStatic fun log(throwable: Throwable?) = logLine(Log.INFO, null, null, throwable)
    @JvmStatic fun write(tag: String?, message: String?) = logLine(Log.INFO, tag, message, null)

    // Warning
    @JvmStatic fun warning(tag: String?, message: String?, vararg args: Any?) = logLine(Log.WARN, tag, format(message, args), null)
    @JvmStatic fun warning(tag: String?, message: String?, throwable: Throwable?) = logLine(Log.WARN, tag, message, throwable)
    @JvmStatic fun warning(tag: String?, throwable: Throwable?) = logLine(Log.WARN, tag, null, throwable)
    @JvmStatic fun warning(throwable: Throwable?) = logLine(Log.WARN, null, null, throwable)
    @JvmStatic fun warn(tag: String?, message: String?, vararg args: Any?) = logLine(Log.WARN, tag, format(message, args), null)
    @JvmStatic fun warn(tag: String?, message: String?, throwable: Throwable?) = logLine(Log.WARN, tag, message, throwable)
    @JvmStatic fun warn(tag: String?, throwable: Throwable?) = logLine(Log.WARN, tag, null, throwable)
    @JvmStatic fun warn(throwable: Throwable?) = logLine(Log.WARN, null, null, throwable)
    @JvmStatic fun w(tag: String?, message: String?, vararg args: Any?) = logLine(Log.WARN, tag, format(message, args), null)
    @JvmStatic fun w(tag: String?, message: String?, throwable: Throwable?) = logLine(Log.WARN, tag, message, throwable)
    @JvmStatic fun logWarning(tag: String?, message: String?) = logLine(Log.WARN, tag, message, null)
    @JvmStatic fun logWarning(throwable: Throwable?) = logLine(Log.WARN, null, null, throwable)
    @JvmStatic fun onWarning(throwable: Throwable?) = logLine(Log.WARN, null, null, throwable)
    @JvmStatic fun warnException(tag: String?, message: String?, throwable: Throwable?) = logLine(Log.WARN, tag, message, throwable)

    // Error
    @JvmStatic fun error(tag: String?, message: String?, vararg args: Any?) = logLine(Log.ERROR, tag, format(message, args), null)
    @JvmStatic fun error(tag: String?, message: String?, throwable: Throwable?) = logLine(Log.ERROR, tag, message, throwable)
    @JvmStatic fun error(tag: String?, throwable: Throwable?) = logLine(Log.ERROR, tag, null, throwable)
    @JvmStatic fun error(throwable: Throwable?) = logLine(Log.ERROR, null, null, throwable)
    @JvmStatic fun e(tag: String?, message: String?, vararg args: Any?) = logLine(Log.ERROR, tag, format(message, args), null)
    @JvmStatic fun e(tag: String?, message: String?, throwable: Throwable?) = logLine(Log.ERROR, tag, message, throwable)
    @JvmStatic fun e(tag: String?, throwable: Throwable?) = logLine(Log.ERROR, tag, null, throwable)
    @JvmStatic fun e(throwable: Throwable?) = logLine(Log.ERROR, null, null, throwable)
    @JvmStatic fun logError(tag: String?, message: String?, throwable: Throwable?) = logLine(Log.ERROR, tag, message, throwable)
    @JvmStatic fun logError(tag: String?, throwable: Throwable?) = logLine(Log.ERROR, tag, null, throwable)
    @JvmStatic fun logError(throwable: Throwable?) = logLine(Log.ERROR, null, null, throwable)
    @JvmStatic fun logException(tag: String?, throwable: Throwable?) = logLine(Log.ERROR, tag, null, throwable)
    @JvmStatic fun logException(throwable: Throwable?) = logLine(Log.ERROR, null, null, throwable)
    @JvmStatic fun logThrowable(tag: String?, throwable: Throwable?) = logLine(Log.ERROR, tag, null, throwable)
    @JvmStatic fun logThrowable(throwable: Throwable?) = logLine(Log.ERROR, null, null, throwable)
    @JvmStatic fun onError(throwable: Throwable?) = logLine(Log.ERROR, null, null, throwable)
    @JvmStatic fun exception(tag: String?, throwable: Throwable?) = logLine(Log.ERROR, tag, null, throwable)
    @JvmStatic fun exception(throwable: Throwable?) = logLine(Log.ERROR, null, null, throwable)
    @JvmStatic fun unhandled(throwable: Throwable?) = logLine(Log.ERROR, null, "Unhandled error", throwable)

    /**
     * Logs the error, then throws it on.
     */
    @JvmStatic
    fun logAndThrow(throwable: Throwable): Nothing {
        logLine(Log.ERROR, null, null, throwable)
        throw throwable
    }

    private fun format(message: String?, args: Array<out Any?>): String? {
        if (message == null || args.isEmpty()) {
            return message
        }
        return String.format(Locale.US, message, *args)
    }

    private fun logLine(priority: Int, tag: String?, message: String?, throwable: Throwable?) {
        val logTag = tag ?: DEFAULT_TAG
        val text = when {
            throwable == null -> message ?: ""
            message == null -> Log.getStackTraceString(throwable)
            else -> message + "\n" + Log.getStackTraceString(throwable)
        }
        Log.println(priority, logTag, text)
        synchronized(this) {
            keep(priority, logTag, text)
            val minPriority = listenerPriority
            if (minPriority == null || priority >= minPriority) {
                listener?.onLog(priority, logTag, text)
            }
        }
    }

    private fun keep(priority: Int, tag: String, text: String) {
        val directory = logDirectory() ?: return
        val line = String.format(
            Locale.US, "%s %s/%s: %s\n", lineDateFormat.format(Date()), priorityName(priority), tag, text
        )
        try {
            var file = currentFile
            if (file == null || file.parentFile != directory || file.length() > MAX_FILE_SIZE) {
                file = File(directory, "$FILE_PREFIX${System.currentTimeMillis()}$FILE_SUFFIX")
                currentFile = file
                val files = logFiles(directory)
                files.take(maxOf(0, files.size + 1 - MAX_FILES)).forEach { it.delete() }
            }
            file.appendText(line)
        } catch (ignored: Exception) {
            // A log line that cannot be kept is still in logcat.
        }
    }

    private fun logDirectory(): File? {
        val context = AppContextHolder.getOrNull() ?: return null
        val directory = File(context.filesDir, LOG_DIRECTORY)
        if (!directory.exists() && !directory.mkdirs()) {
            return null
        }
        return directory
    }

    private fun logFiles(directory: File): List<File> =
        directory.listFiles { file -> file.isFile && file.name.startsWith(FILE_PREFIX) }
            ?.sortedBy { it.name }
            ?: emptyList()

    private fun priorityName(priority: Int): String = when (priority) {
        Log.VERBOSE -> "V"
        Log.DEBUG -> "D"
        Log.INFO -> "I"
        Log.WARN -> "W"
        Log.ERROR -> "E"
        else -> "A"
    }
}
