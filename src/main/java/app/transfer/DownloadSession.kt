package app.transfer

import java.io.OutputStream
import java.util.Date

/**
 * chunkIndex is the number of the last chunk written; lastActivity drives the idle timeout.
 */
internal class DownloadSession(
    val sessionId: String,
    val stream: OutputStream,
    var fileSize: Long = 0,
    var chunkIndex: Int = 0,
    var lastActivity: Long = Date().time
)
