/*
 * Pairs a protocol packet description with its raw payload, which carries chunk bytes for uploads
 * and is empty otherwise. hashCode and toString use the payload's contents rather than the array's
 * identity.
 */
package app.transfer

import com.galdanor.usb_transport.protocol.PacketDescription

class TransferCommand(val packetDescription: PacketDescription, val payload: ByteArray = byteArrayOf()) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TransferCommand) return false

        if (packetDescription != other.packetDescription) return false
        if (payload != other.payload) return false

        return true
    }

    override fun hashCode(): Int {
        var result = packetDescription.hashCode()
        result = 31 * result + payload.contentHashCode()
        return result
    }

    override fun toString(): String {
        return "TransferCommand(packetDescription=$packetDescription, payload=${payload.contentToString()})"
    }
}
