/*
 * Callback contract for HTTP/2 stream events: a new stream with its request headers, response
 * headers, data bytes read from a source, and a stream reset with its error code. The companion
 * provides one shared implementation that accepts every event.
 */
package http2

import okhttp3.internal.http2.ErrorCode
import okhttp3.internal.http2.Header
import okio.BufferedSource

interface Listener {

    fun onStream(streamId: Int, requestHeaders: List<Header>): Boolean

    fun onHeaders(streamId: Int, responseHeaders: List<Header>, inFinished: Boolean): Boolean

    fun onData(streamId: Int, source: BufferedSource, byteCount: Int, inFinished: Boolean): Boolean

    fun onReset(streamId: Int, errorCode: ErrorCode)

    companion object {
        @JvmField
        val NO_OP_LISTENER: Listener = object : Listener {


            // Each callback of the shared listener returns true, and onReset does nothing.
            override fun onStream(streamId: Int, requestHeaders: List<Header>): Boolean
                    = true

            override fun onHeaders(streamId: Int, responseHeaders: List<Header>, inFinished: Boolean)
                    = true

            // Skips exactly byteCount bytes, so the data is still consumed from the source even
            // though it is ignored.
            override fun onData(streamId: Int, source: BufferedSource, byteCount: Int, inFinished: Boolean)
                    = true.also { source.skip(byteCount.toLong()) }

            override fun onReset(streamId: Int, errorCode: ErrorCode) {}
        }
    }
}
