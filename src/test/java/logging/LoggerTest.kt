package logging

import android.util.Log
import app.AppContextHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = AppContextHolder::class)
class LoggerTest {

    @Test
    fun keptLinesAreWhatSupportLogsSend() {
        Logger.info("HTTP", "GET %s -> %d", "/user", 200)
        Logger.error("Sync", "Sync failed", IllegalStateException("boom"))
        Logger.debug("HTTP", "POST /logs")

        val all = Logger.getLogs().joinToString("") { it.readText() }
        assertTrue(all.contains("I/HTTP: GET /user -> 200"))
        assertTrue(all.contains("E/Sync: Sync failed"))
        assertTrue(all.contains("java.lang.IllegalStateException: boom"))

        // The web logs hold the HTTP lines only.
        val web = Logger.getLogs("HTTP")
        assertEquals(1, web.size)
        assertEquals(listOf("GET /user -> 200", "POST /logs"), web[0].readLines().map { it.substringAfter("/HTTP: ") })
        assertTrue(Logger.getLogs("Nothing").isEmpty())
    }

    @Test
    fun listenerHearsLinesFromItsPriority() {
        val heard = mutableListOf<String>()
        Logger.setListener(Log.WARN, object : LogListener {
            override fun onLog(priority: Int?, tag: String?, message: String?) {
                heard.add("$priority $tag: $message")
            }
        })
        Logger.debug("Tag", "quiet")
        Logger.warning("Tag", "loud %s", "warning")
        Logger.setListener(null, null)

        assertEquals(listOf("${Log.WARN} Tag: loud warning"), heard)
    }

    @Test(expected = IllegalArgumentException::class)
    fun logAndThrowPassesTheErrorOn() {
        Logger.logAndThrow(IllegalArgumentException("bad"))
    }
}
