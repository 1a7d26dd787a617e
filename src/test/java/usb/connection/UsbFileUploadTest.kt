package usb.connection

import app.AppContextHolder
import app.transfer.AppConnection
import app.transfer.PacketParser
import app.transfer.RawPacket
import com.galdanor.usb_transport.ProxyListener
import com.galdanor.usb_transport.protocol.AppType
import com.google.gson.JsonParser
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import java.io.ByteArrayInputStream
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = AppContextHolder::class)
class UsbFileUploadTest {

    /**
     * The accessory link: frames written to it are parsed back, and the test feeds the device's
     * frames in.
     */
    private class Accessory : UsbBaseConnection() {
        val written = PacketParser()
        lateinit var input: Consumer<ByteArray>
        override fun onFatalError(error: Throwable) {}
        override fun writeBytes(data: ByteArray) = written.feed(data)
        override fun openTransport(onConnected: Action, onError: Consumer<Throwable>, onBytes: Consumer<ByteArray>) {
            input = onBytes
        }

        override fun isAvailable() = true

        fun send(request: String, data: String) {
            val text = """{"requestName":"$request","requestData":{"appType":"ELD","connectionId":"c1",$data}}""".toByteArray()
            input.accept("${text.size} 0 ".toByteArray() + text)
        }
    }

    @Test
    fun sendsFileInChunksTheDeviceAcknowledges() {
        val finished = CompletableFuture<String>()
        val app = object : ProxyListener.Stub() {
            override fun onConnected(connectionId: String) {}
            override fun onMessageSent(connectionId: String, message: String?) {}
            override fun onMessageReceived(connectionId: String, message: String?) {}
            override fun onDisconnected(connectionId: String) {}
            override fun onUploadProgress(connectionId: String, uploadId: String, bytesTransferred: Long, totalBytes: Long) {}
            override fun onDownloadProgress(connectionId: String, downloadId: String, bytesTransferred: Long, totalBytes: Long) {}
            override fun onUploadFinished(connectionId: String, uploadId: String, result: String) {
                finished.complete(result)
            }

            override fun onDownloadFinished(connectionId: String, downloadId: String, result: String) {}
        }
        val accessory = Accessory()
        val packets = accessory.written.packets.test()
        accessory.initConnection("test")
        val connection = AppConnection(AppType.ELD, "c1", app, accessory)
        accessory.addConnection(connection)
        connection.startUpload("u1", "dtc.bin", ByteArrayInputStream(ByteArray(150000)), 150000)

        fun request(index: Int): Pair<String, RawPacket> {
            packets.awaitCount(index + 1)
            val packet = packets.values()[index]
            return JsonParser.parseString(packet.text).asJsonObject["requestName"].asString to packet
        }
        assertEquals("PROTOCOL_COMMAND", request(0).first)
        assertEquals("UPLOAD_FILE", request(1).first)
        accessory.send("UPLOAD_FILE_STATUS", """"uploadSessionId":"u1","status":"READY","error":0""")
        val chunkSizes = (1..3).map { number ->
            val (name, chunk) = request(number + 1)
            assertEquals("TRANSFER_FILE_CHUNK", name)
            accessory.send(
                "TRANSFER_FILE_CHUNK_RESULT",
                """"transferSessionId":"u1","chunkNumber":$number,"status":"OK","error":0"""
            )
            chunk.bytes.size
        }
        assertEquals(listOf(65536, 65536, 18928), chunkSizes)
        accessory.send("UPLOAD_FILE_STATUS", """"uploadSessionId":"u1","status":"FINISHED","error":0""")
        assertEquals("FINISHED", finished.get(5, TimeUnit.SECONDS))
    }
}
