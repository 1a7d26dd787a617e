package com.galdanor.usb_transport.protocol

/**
 * Connection changes of an app, sent to the device in PROTOCOL_COMMAND packets.
 */
enum class ProtocolCommandType {
    APP_CONNECTED
}
