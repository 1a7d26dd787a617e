/*
 * Holds one upload's source stream, total size, last sent chunk number, bytes sent and last
 * activity time.
 */
package app.transfer

import java.io.InputStream
import java.util.Date

internal class UploadSession(
    val uploadSessionId: String,
    val src: InputStream,
    val totalSize: Long,
    var chunkIndex: Int = 0,
    var bytesSent: Long = 0,
    var lastActivity: Long = Date().time )
