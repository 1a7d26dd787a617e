package com.galdanor.usb_transport

/**
 * For the USB emulator, which stands in for the accessory over TCP: there is no accessory, and
 * only the app set up as the emulator's permission holder may use it.
 */
class EmulatorUsbHelper(private val hasEmulatorPermission: Boolean) : UsbHelper() {

    override fun findDevice(): AAUsbDevice = AAUsbDevice.NoDevice

    override fun hasPermission(device: AAUsbDevice?): Boolean = hasEmulatorPermission
}
