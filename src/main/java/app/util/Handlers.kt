package app.util

import android.os.Handler

object Handlers {

    /**
     * Posts the runnable to the handler, or runs it at once when there is no handler.
     */
    @JvmStatic
    fun post(handler: Handler?, runnable: Runnable) {
        if (handler != null) {
            handler.post(runnable)
        } else {
            runnable.run()
        }
    }
}
