package com.galdanor.eld

import android.hardware.usb.UsbAccessory
import android.hardware.usb.UsbManager
import android.os.ParcelFileDescriptor
import java.io.FileDescriptor
import java.nio.channels.SocketChannel
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowUsbManager
import stubs.device.DeviceUsbLink
import sun.misc.Unsafe

/**
 * The host's part of the phone's USB service for an attached accessory: as Android does, the
 * accessory it opens is one descriptor that carries bytes both ways over the cable, here a loopback
 * connection to the device at the cable's other end ([plugIn]: the device stand-in's USB side,
 * stubs/device/DeviceUsbLink). Robolectric's own opens a temporary file. Named in
 * robolectric.properties.
 */
@Implements(UsbManager::class)
class HostUsb : ShadowUsbManager() {

    @Implementation
    override fun openAccessory(accessory: UsbAccessory): ParcelFileDescriptor? {
        val device = device ?: return super.openAccessory(accessory)
        return ParcelFileDescriptor(descriptorOf(device.cable()))
    }

    companion object {
        @Volatile
        private var device: DeviceUsbLink? = null

        /** The device whose USB side the accessory's cable leads to. */
        @JvmStatic
        fun plugIn(link: DeviceUsbLink) {
            device = link
        }

        /**
         * The socket's own descriptor, which the app reads and writes as the accessory's; the JDK
         * keeps it in the channel and hands it to no public call.
         */
        private fun descriptorOf(channel: SocketChannel): FileDescriptor {
            val unsafe = Unsafe::class.java.getDeclaredField("theUnsafe").apply { isAccessible = true }.get(null) as Unsafe
            return unsafe.getObject(channel, unsafe.objectFieldOffset(channel.javaClass.getDeclaredField("fd"))) as FileDescriptor
        }
    }
}
