/*
 * Locates the agent's USB accessory through the Android UsbManager, and checks or requests access
 * to it. findDevice scans the attached accessory list with findGaldanorAccessory and wraps a match
 * as a UsbRealDevice, and hasPermission asks the manager about that accessory.
 * requestUsbPermission builds its own helper from the context, runs the same search, and asks the
 * system for permission, with the answer delivered as a broadcast to the given receiver class.
 * Both instance methods throw IllegalStateException when the helper was built with a null manager.
 */
package com.galdanor.usb_transport

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.hardware.usb.UsbAccessory
import android.hardware.usb.UsbManager
import android.os.Build
import logging.Logger

class UsbManagerHelper(private val usbManager: UsbManager?) : UsbHelper() {
    companion object {
        private const val TAG = "UsbHelper"

        /**
         * Returns the first accessory whose manufacturer, model and version all equal the expected
         * strings, or null when the array is null, empty or has no match.
         */
        fun findGaldanorAccessory(accessories: Array<UsbAccessory>?): UsbAccessory? {
            accessories?.let {
                for (accessory in accessories) {
                    if (accessory.manufacturer == "GALDANOR" &&
                        accessory.model == "AutoAgent" &&
                        accessory.version == "1.0"
                    ) {
                        return accessory
                    }
                }
            }
            return null
        }

        fun requestUsbPermission(context: Context, receiverClass: Class<out BroadcastReceiver>) {
            val usbManager = context.getSystemService(Context.USB_SERVICE) as UsbManager
            val usbManagerHelper = UsbManagerHelper(usbManager)
            val device = usbManagerHelper.findDevice()
            val accessory = (device as? AAUsbDevice.UsbRealDevice)?.accessory
            if (accessory != null) {
                Logger.debug(TAG, "Request permission for $accessory")
                val permissionIntent =
                    Intent(context, receiverClass).apply {
                        action = "com.galdanor.ACTION_USB_PERMISSION"
                    }
                usbManager.requestPermission(
                    accessory,
                    PendingIntent.getBroadcast(
                        context,
                        0,
                        permissionIntent,
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_MUTABLE else 0
                    )
                )
            } else {
                Logger.warn(TAG, "Accessory not found")
            }
        }
    }

    override fun findDevice(): AAUsbDevice? {
        if (usbManager != null) {
            val accessories = usbManager.accessoryList
            val galdanorAccessory = findGaldanorAccessory(accessories)
            // When nothing matches, this returns null rather than NoDevice.
            return galdanorAccessory?.let { AAUsbDevice.UsbRealDevice(it) }
        } else {
            Logger.debug(TAG, "usbManager is null")
            throw IllegalStateException("usbManager is null")
        }
    }

    override fun hasPermission(device: AAUsbDevice?) =
        if (usbManager != null) {
            usbManager.hasPermission((device as AAUsbDevice.UsbRealDevice).accessory)
        } else {
            Logger.debug(TAG, "usbManager is null")
            throw IllegalStateException("usbManager is null")
        }
}
