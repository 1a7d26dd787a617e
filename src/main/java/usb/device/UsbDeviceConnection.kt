package usb.device

import android.hardware.usb.UsbManager
import android.os.ParcelFileDescriptor
import com.galdanor.usb_transport.UsbManagerHelper
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import logging.Logger
import usb.connection.UsbBaseConnection

/**
 * The USB link to the device accessory, read and written through the file descriptor the
 * UsbManager opens for it.
 */
class UsbDeviceConnection(private val usbManager: UsbManager) : UsbBaseConnection() {

    @Volatile
    private var descriptor: ParcelFileDescriptor? = null

    @Volatile
    private var output: FileOutputStream? = null

    override fun openTransport(onConnected: Action, onError: Consumer<Throwable>, onBytes: Consumer<ByteArray>) {
        val accessory = UsbManagerHelper.findGaldanorAccessory(usbManager.accessoryList)
            ?: throw IOException("No accessory attached")
        val descriptor = usbManager.openAccessory(accessory) ?: throw IOException("Unable to open accessory")
        this.descriptor = descriptor
        output = FileOutputStream(descriptor.fileDescriptor)
        onConnected.run()
        Thread({
            val buffer = ByteArray(BUFFER_SIZE)
            try {
                val input = FileInputStream(descriptor.fileDescriptor)
                while (true) {
                    val count = input.read(buffer)
                    if (count < 0) {
                        throw IOException("Accessory closed")
                    }
                    onBytes.accept(buffer.copyOf(count))
                }
            } catch (e: Throwable) {
                close(descriptor)
                onError.accept(e)
            }
        }, "UsbDeviceConnection").start()
    }

    override fun writeBytes(data: ByteArray) {
        val output = output ?: throw IOException("Accessory is not open")
        synchronized(output) {
            output.write(data)
        }
    }

    override fun isAvailable(): Boolean = UsbManagerHelper.findGaldanorAccessory(usbManager.accessoryList) != null

    override fun onFatalError(error: Throwable) {
        Logger.error(TAG, "Accessory connection closed", error)
        descriptor?.let { close(it) }
    }

    private fun close(descriptor: ParcelFileDescriptor) {
        try {
            descriptor.close()
        } catch (ignored: IOException) {
        }
        if (this.descriptor === descriptor) {
            this.descriptor = null
            output = null
        }
    }

    companion object {
        private const val TAG = "UsbDeviceConnection"
        private const val BUFFER_SIZE = 16384
    }
}
