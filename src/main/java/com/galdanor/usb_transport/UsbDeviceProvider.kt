/*
 * Device provider built on a UsbServiceTransport: it exposes one AutoAgentDevice that uses the
 * transport and a FileManager that stages files in a usb folder of the external cache directory.
 * Uploads send a copy from there; downloads land there first and reach the destination only on
 * success.
 */
package com.galdanor.usb_transport

import android.content.Context
import device.FileManager
import com.galdanor.common.utils.FileHelper
import com.galdanor.deviceapi.deviceproviders.AbstractDeviceProvider
import com.galdanor.deviceapi.realdevice.AutoAgentDevice
import io.reactivex.Observable
import java.io.File

internal class UsbDeviceProvider(
    private val context: Context,
    srcAppId: String,
    remoteServicePackage: String,
    keepAliveInterval: Long,
    requestTimeout: Long,
    emulatorServicePackage: String?,
    emulatorPort: Int?,
    emulatorHost: String?,
    serviceVersion: Int
) : AbstractDeviceProvider() {

    private val usbPath = "/usb/"

    private val transport = UsbServiceTransport(
        context,
        srcAppId,
        remoteServicePackage,
        emulatorServicePackage,
        emulatorPort,
        emulatorHost,
        serviceVersion
    )

    override val currentDevice: AutoAgentDevice = AutoAgentDevice(
        transport,
        keepAliveInterval,
        requestTimeout
    )

    /**
     * Each read of this property builds a new FileManager, but all of them share the same
     * transport and staging folder.
     */
    override val fileManager: FileManager get() {
        return object : FileManager {
            private fun tempDirectory(): File {
                // mkdirs makes sure the staging folder exists before a temp file is written to it.
                val temporaryPath = File(FileHelper.getExternalCacheDir2(), usbPath).also { it.mkdirs() }
                return temporaryPath
            }

            override fun upload(file: File, remoteFileName: String): Observable<Float> {
                val tempDir = tempDirectory()
                val tempFile = File(tempDir, file.name)
                FileHelper.copyFile(file, tempFile)
                // doFinally removes the staged copy after completion, error or disposal.
                return transport.uploadFile(context, remoteFileName, tempFile)
                    .doFinally { tempFile.delete() }
            }

            override fun download(file: File, remoteFilePath: String): Observable<Float> {
                val tempDir = tempDirectory()
                val tempFile = File(tempDir, file.name)
                // The move runs only on onComplete, so a failed or cancelled download leaves the
                // target untouched; doFinally then deletes any leftover temp file and ignores
                // errors from doing so.
                return transport.downloadFile(context, remoteFilePath, tempFile)
                    .doOnComplete { FileHelper.moveFile(tempFile, file) }
                    .doFinally {
                        try {
                            if (tempFile.exists()) {
                                tempFile.delete()
                            }
                        } catch (ignore: Throwable) {
                        }
                    }
            }
        }
    }

    override fun clear() {
        currentDevice.destroy()
    }
}
