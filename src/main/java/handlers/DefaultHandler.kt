package handlers

import io.reactivex.functions.Consumer
import logging.Logger

/**
 * Receives the errors that no Rx subscriber could take any more (for example one raised after the
 * subscriber was disposed) and logs them instead of letting them end the process.
 */
class DefaultHandler : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        Logger.warning("DefaultHandler", "Undeliverable error", error)
    }
}
