package common

import logging.Logger

/**
 * Reports a failure that the app handled, so it is kept in the app's log.
 */
class ErrorReporter private constructor() {

    fun report(tag: String, throwable: Throwable) {
        Logger.error(tag, "handled error", throwable)
    }

    companion object {
        private val instance = ErrorReporter()

        @JvmStatic
        fun getInstance(): ErrorReporter = instance

        @JvmStatic
        fun report(throwable: Throwable) = instance.report("ErrorReporter", throwable)

        @JvmStatic
        fun error(tag: String, message: String, throwable: Throwable) = Logger.error(tag, message, throwable)
    }
}
