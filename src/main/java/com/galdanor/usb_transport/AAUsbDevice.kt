/*
 * Represents either no device or a USB accessory wrapped for the transport.
 */
package com.galdanor.usb_transport

import android.hardware.usb.UsbAccessory

sealed class AAUsbDevice {
    object NoDevice : AAUsbDevice()

    class UsbRealDevice(val accessory: UsbAccessory) : AAUsbDevice()
}
