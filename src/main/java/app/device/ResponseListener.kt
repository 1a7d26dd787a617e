package app.device

import android.os.Handler

/**
 * Receives the answer to one device request.
 */
abstract class ResponseListener<T> {

    /**
     * Handler the answer is posted to; null delivers it on the thread that produced it.
     */
    open fun getHandler(): Handler? = null

    abstract fun onResult(response: T)

    open fun onError(throwable: Throwable) {
    }
}
