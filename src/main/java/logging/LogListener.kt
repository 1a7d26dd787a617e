package logging

/**
 * Receives every line the Logger writes, after it went to logcat and the kept log files.
 */
interface LogListener {
    fun onLog(priority: Int?, tag: String?, message: String?)
}
