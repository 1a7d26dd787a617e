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
        listOf("""{"req":1,"method":"getCarInfo"}""", "{}").forEach { encoder.encode(session, it, session.encoderOutput) }
        val wire = session.encoderOutputQueue.map { (it as IoBuffer).run { ByteArray(remaining()).also { b -> get(b) } } }
            .reduce { a, b -> a + b }
        assertEquals("""31 {"req":1,"method":"getCarInfo"}2 {}""", String(wire))

        feed(wire.copyOfRange(0, 10))
        assertEquals(0, session.decoderOutputQueue.size)
        feed(wire.copyOfRange(10, wire.size))
        assertEquals(listOf("""{"req":1,"method":"getCarInfo"}""", "{}"), session.decoderOutputQueue.toList())
    }

    @Test(expected = ProtocolDecoderException::class)
    fun rejectsMalformedLengthPrefix() {
        feed("3x {}".toByteArray())
    }
}
