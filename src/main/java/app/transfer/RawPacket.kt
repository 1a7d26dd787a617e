package app.transfer

/**
 * One frame read from the USB stream: the packet description text and its binary payload.
 */
class RawPacket(val text: String, val bytes: ByteArray)
