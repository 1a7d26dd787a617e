package com.galdanor.usb_transport

/**
 * Finds the device accessory and tells whether the app may use it.
 */
abstract class UsbHelper {

    abstract fun findDevice(): AAUsbDevice?

    abstract fun hasPermission(device: AAUsbDevice?): Boolean
}
