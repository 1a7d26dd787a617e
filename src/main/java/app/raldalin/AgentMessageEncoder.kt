/*
 * Turns any outgoing object into its UTF-8 byte count, a space and its text, and writes that as
 * one buffer. For example "héllo" is 6 UTF-8 bytes, so it goes out as "6 héllo". The prefix counts
 * bytes, not characters, which is how LengthPrefixedDecoder reads it back.
 */
package app.raldalin

import logging.Logger
import org.apache.mina.core.buffer.IoBuffer
import org.apache.mina.core.session.IoSession
import org.apache.mina.filter.codec.ProtocolEncoder
import org.apache.mina.filter.codec.ProtocolEncoderOutput

/**
 * Encoder for creating length-prefixed messages.
 */
class AgentMessageEncoder : ProtocolEncoder {
    override fun encode(session: IoSession, src: Any, out: ProtocolEncoderOutput) {
        // Attaching the Len part
        val str = "${src.toString().toByteArray(Charsets.UTF_8).size} $src"
        Logger.log(TAG, "Sending message to Auto Agent: $str")
        
        val bytes = str.toByteArray(Charsets.UTF_8)
        val buf = IoBuffer.allocate(bytes.size, false)
        buf.put(bytes)
        // Sets the limit to the bytes written and the position to zero, so the whole message is
        // sent.
        buf.flip()

        out.write(buf)
    }

    override fun dispose(session: IoSession) {
        // Nothing to do here
    }



    companion object {
        const val TAG = "Auto Agent"
    }
}
