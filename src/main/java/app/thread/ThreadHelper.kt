package app.thread

import android.os.Handler
import android.os.HandlerThread

/**
 * Background threads with a looper, one per name, created on first use and kept for the life of
 * the process.
 */
object ThreadHelper {

    private val handlers = HashMap<String, Handler>()

    @JvmStatic
    fun createHandler(threadName: String): Handler {
        synchronized(handlers) {
            return handlers.getOrPut(threadName) {
                val thread = HandlerThread(threadName)
                thread.start()
                Handler(thread.looper)
            }
        }
    }

    @JvmStatic
    fun postDelayed(threadName: String, runnable: Runnable, delayMillis: Long) {
        createHandler(threadName).postDelayed(runnable, delayMillis)
    }
}
