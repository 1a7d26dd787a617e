/*
 * Splits the accumulated byte stream into messages made of a decimal byte count, a space, and that
 * many UTF-8 bytes, as AgentMessageEncoder writes them. CumulativeProtocolDecoder keeps unread
 * bytes and calls doDecode again while it returns true and data remains. Each call emits at most
 * one message.
 */
package app.raldalin

import java.nio.charset.CodingErrorAction
import java.nio.charset.StandardCharsets
import org.apache.mina.core.buffer.IoBuffer
import org.apache.mina.core.session.IoSession
import org.apache.mina.filter.codec.CumulativeProtocolDecoder
import org.apache.mina.filter.codec.ProtocolDecoderException
import org.apache.mina.filter.codec.ProtocolDecoderOutput

/**
 * Parser for decoding messages with the length-prefixed format.
 */
class LengthPrefixedDecoder : CumulativeProtocolDecoder() {
    override fun doDecode(session: IoSession, buffer: IoBuffer, out: ProtocolDecoderOutput): Boolean {
        val startPosition = buffer.position()
        val limit = buffer.limit()

        // Read length part
        var prefixLength = 0
        while (buffer.hasRemaining()) {
            val b = buffer.get().toInt()
            if (b == ' '.code) {
                break
            }
            // Only digits may come before the space, and at most MAX_PREFIX_LENGTH of them;
            // anything else rejects the stream.
            if (b < '0'.code || b > '9'.code || prefixLength >= MAX_PREFIX_LENGTH) {
                throw ProtocolDecoderException("Malformed length prefix")
            }
            prefixLength++
        }

        // When no byte follows the scanned digits, the separator or the body has not arrived yet,
        // so control falls through to rewind and wait.
        if (buffer.hasRemaining()) {
            // Rewinds to read the digits again as text; an empty prefix or a 10-digit value above
            // Int.MAX_VALUE fails toIntOrNull and throws. Example: "12 hello world!" gives len 12.
            buffer.position(startPosition)

            // Get the length value
            val len = buffer
                .getString(prefixLength, DECODER_UTF)!!
                .toIntOrNull()
                ?.takeIf { it >= 0 }
                ?: throw ProtocolDecoderException("Malformed length prefix")

            // Skip the separator sign
            buffer.get()

            val remaining = buffer.remaining()

            // Only proceed the string if all the needed bytes have arrived
            if (remaining >= len) {
                // Reads exactly len bytes, so bytes after them stay for the next message;
                // malformed UTF-8 becomes replacement characters.
                val readString = buffer.getString(len, DECODER_UTF)
                out.write(readString)
                return true
            }
        }

        // Reset the buffer in preparation to receive more messages
        buffer.position(startPosition)
        // Restoring the start position keeps the partial message in the buffer, so it is tried
        // again when more bytes arrive.
        buffer.limit(limit)
        return false
    }

    override fun dispose(session: IoSession) {
        // Nothing to do here
    }

    override fun finishDecode(session: IoSession, out: ProtocolDecoderOutput) {
        // Nothing to do here
    }



    companion object {
        /**
         * 10, the number of digits in 2147483647.
         */
        private val MAX_PREFIX_LENGTH = Int.MAX_VALUE.toString().length

        private val DECODER_UTF = StandardCharsets.UTF_8.newDecoder()
            .onMalformedInput(CodingErrorAction.REPLACE)
    }
}
