package app.raldalin

import app.AppContextHolder
import org.apache.mina.core.buffer.IoBuffer
import org.apache.mina.filter.codec.ProtocolCodecSession
import org.apache.mina.filter.codec.ProtocolDecoderException
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = AppContextHolder::class)
class AgentMessageFramingTest {

    private val session = ProtocolCodecSession()
    private val decoder = LengthPrefixedDecoder().apply { setTransportMetadataFragmentation(false) }

    private fun feed(bytes: ByteArray) = decoder.decode(session, IoBuffer.wrap(bytes), session.decoderOutput)

    @Test
    fun decodesEncodedMessagesSplitAcrossReads() {
        val encoder = AgentMessageEncoder()
        // The length counts bytes: "ë" takes two in UTF-8.
        val messages = listOf("""{"req":1,"method":"getCarInfo"}""", "{}", """{"driver":"Zoë"}""")
        messages.forEach { encoder.encode(session, it, session.encoderOutput) }
        val wire = session.encoderOutputQueue.map { (it as IoBuffer).run { ByteArray(remaining()).also { b -> get(b) } } }
            .reduce { a, b -> a + b }
        assertEquals("""31 {"req":1,"method":"getCarInfo"}2 {}17 {"driver":"Zoë"}""", String(wire, Charsets.UTF_8))

        feed(wire.copyOfRange(0, 10))
        assertEquals(0, session.decoderOutputQueue.size)
        feed(wire.copyOfRange(10, wire.size))
        assertEquals(messages, session.decoderOutputQueue.toList())
    }

    @Test(expected = ProtocolDecoderException::class)
    fun rejectsMalformedLengthPrefix() {
        feed("3x {}".toByteArray())
    }
}
