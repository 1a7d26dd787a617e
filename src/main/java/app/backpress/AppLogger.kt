package app.backpress

import logging.Logger

/**
 * Instance form of the app's Logger, for code that is handed a logger object rather than calling
 * the static one.
 */
class AppLogger private constructor() {

    fun d(tag: String?, message: String?, throwable: Throwable?) = Logger.debug(tag, message, throwable)

    fun debug(tag: String?, message: String?, throwable: Throwable?) = Logger.debug(tag, message, throwable)

    fun warn(tag: String?, throwable: Throwable?) = Logger.warn(tag, throwable)

    fun warn(tag: String?, message: String?, throwable: Throwable?) = Logger.warn(tag, message, throwable)

    fun e(tag: String?, throwable: Throwable?) = Logger.error(tag, throwable)

    fun error(tag: String?, throwable: Throwable?) = Logger.error(tag, throwable)

    fun error(tag: String?, message: String?, throwable: Throwable?) = Logger.error(tag, message, throwable)

    fun logError(tag: String?, throwable: Throwable?) = Logger.error(tag, throwable)

    fun logFailure(tag: String?, throwable: Throwable?) = Logger.error(tag, throwable)

    companion object {
        @JvmField
        val instance = AppLogger()

        @JvmStatic
        fun getInstance(): AppLogger = instance

        @JvmStatic
        fun get(): AppLogger = instance

        @JvmStatic
        fun getLogger(): AppLogger = instance

        @JvmStatic
        fun instance(): AppLogger = instance
    }
}
