package errors

import io.reactivex.functions.Consumer
import logging.Logger

/** The error handler of streams whose failures are only logged. */
object ErrorConsumer {
    @JvmStatic
    fun get(): Consumer<Throwable> = Consumer { Logger.error(it) }
}
