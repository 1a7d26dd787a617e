package emulator

import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import java.io.IOException
import java.net.InetSocketAddress
import java.net.Socket
import logging.Logger
import usb.connection.UsbBaseConnection

/**
 * The USB link to the device emulator, which stands in for the accessory over a TCP connection
 * to host:port.
 */
class EmulatorConnection(val host: String, val port: Int) : UsbBaseConnection() {

    @Volatile
    private var socket: Socket? = null

    override fun openTransport(onConnected: Action, onError: Consumer<Throwable>, onBytes: Consumer<ByteArray>) {
        val socket = Socket()
        socket.connect(InetSocketAddress(host, port), CONNECT_TIMEOUT_MS)
        this.socket = socket
        onConnected.run()
        Thread({
            val buffer = ByteArray(BUFFER_SIZE)
            try {
                val input = socket.getInputStream()
                while (true) {
                    val count = input.read(buffer)
                    if (count < 0) {
                        throw IOException("Emulator closed the connection")
                    }
                    onBytes.accept(buffer.copyOf(count))
                }
            } catch (e: Throwable) {
                closeSocket(socket)
                onError.accept(e)
            }
        }, "EmulatorConnection").start()
    }

    override fun writeBytes(data: ByteArray) {
        val socket = socket ?: throw IOException("Emulator is not connected")
        synchronized(socket) {
            socket.getOutputStream().write(data)
        }
    }

    override fun isAvailable(): Boolean = socket?.isConnected == true

    override fun onFatalError(error: Throwable) {
        Logger.error(TAG, "Emulator connection $host:$port closed", error)
        socket?.let { closeSocket(it) }
    }

    private fun closeSocket(socket: Socket) {
        try {
            socket.close()
        } catch (ignored: IOException) {
        }
        if (this.socket === socket) {
            this.socket = null
        }
    }

    companion object {
        private const val TAG = "EmulatorConnection"
        private const val CONNECT_TIMEOUT_MS = 10000
        private const val BUFFER_SIZE = 16384
    }
}
