package com.galdanor.usb_transport.protocol

/**
 * The app on the other side of a USB service connection.
 */
enum class AppType {
    AA,
    ELD
}
