/*
 * Splits a byte stream into frames and publishes each one as a RawPacket on packets. feed appends
 * bytes to a fixed buffer, and parseBuffer repeatedly pulls complete frames from its front. Any
 * partial frame is kept for the next feed. A malformed header, or a buffer that fills without
 * yielding a frame, ends the stream with onError, and every later feed is ignored.
 */
package app.transfer

import io.reactivex.subjects.PublishSubject
import java.nio.ByteBuffer

class PacketParser {

    /**
     * Capacity of the buffer; a frame whose header and body together exceed it can never be
     * parsed.
     */
    private val MAX_BUFFER_SIZE = 71680

    val packets: PublishSubject<RawPacket> = PublishSubject.create()

    private val buffer: ByteBuffer = ByteBuffer.allocate(MAX_BUFFER_SIZE)
    /**
     * Set once an error has been published, because a PublishSubject emits nothing after onError.
     */
    private var failed = false

    // A frame starts with "<name length> <description length> " followed by the name and description bytes.
    private fun parseBuffer() {
        var firstSpacePosition = -1
        var secondSpacePosition = -1

        // The buffer stays in write mode: position is the count of bytes held, and the scan reads
        // absolute indexes without moving it.
        var position = buffer.position()
        if (position >= 0) {
            var index = 0
            while (index < position) {
                if (firstSpacePosition == -1) {
                    if (buffer[index] == ' '.toByte()) {
                        firstSpacePosition = index
                    }
                } else {
                    if (buffer[index] == ' '.toByte()) {
                        secondSpacePosition = index
                        break
                    }
                }

                if (index == position) {
                    secondSpacePosition = -1
                    break
                } else {
                    ++index
                }
            }
        }

        // Once more than 22 bytes are held, both spaces must be present and within the width
        // limits. Shorter content with a missing space just waits for more bytes.
        if (buffer.position() > 22 && (firstSpacePosition == -1 || secondSpacePosition == -1  || firstSpacePosition > 10  || secondSpacePosition - firstSpacePosition > 10)) {
            failed = true
            val error = "Input buffer parse exception. Buffer size: ${buffer.position()} firstSpacePosition: $firstSpacePosition secondSpacePosition :$secondSpacePosition"

            packets.onError(Exception(error))
        } else {

            position = buffer.position()

            if (firstSpacePosition != -1 && secondSpacePosition != -1) {
                // Example: for the bytes 4 3 PINGabc the spaces are at indexes 1 and 3 and the
                // fields read as 4 and 3, so four bytes of name and three of description follow.
                buffer.position(0)

                val packetNameBytesCountStr = ByteArray(firstSpacePosition)
                val packetDescriptionBytesCountStr = ByteArray(secondSpacePosition - firstSpacePosition - 1)

                buffer.get(packetNameBytesCountStr, 0, firstSpacePosition)
                buffer.get()
                buffer.get(packetDescriptionBytesCountStr, 0, secondSpacePosition - firstSpacePosition - 1)
                buffer.get()

                val packetNameBytesCount = String(packetNameBytesCountStr, Charsets.UTF_8).toIntOrNull()
                val packetDescriptionBytesCount = String(packetDescriptionBytesCountStr, Charsets.UTF_8).toIntOrNull()

                if (packetNameBytesCount == null || packetNameBytesCount < 0
                    || packetDescriptionBytesCount == null || packetDescriptionBytesCount < 0) {
                    buffer.position(position)
                    failed = true
                    packets.onError(Exception("Input buffer parse exception. Invalid length fields. Buffer size: $position"))
                    return
                }

                // The lengths are summed in Long so that two large values cannot wrap. If the body
                // is not all here yet, position is restored and the frame waits.
                if ((position - buffer.position()).toLong() >= packetNameBytesCount.toLong() + packetDescriptionBytesCount.toLong()) {
                    val packetNameBytes = ByteArray(packetNameBytesCount)
                    buffer.get(packetNameBytes, 0, packetNameBytesCount)

                    val packetDescriptionBytes = ByteArray(packetDescriptionBytesCount)
                    if (packetDescriptionBytesCount != 0) {
                        buffer.get(packetDescriptionBytes, 0, packetDescriptionBytesCount)
                    }

                    // compact moves the bytes after this frame to the front and leaves position at
                    // their count, ready for further appends.
                    buffer.limit(position)
                    buffer.compact()

                    packets.onNext(RawPacket(String(packetNameBytes, Charsets.UTF_8), packetDescriptionBytes))

                    // Recurses so that every complete frame delivered in one feed is emitted.
                    parseBuffer()
                } else {
                    buffer.position(position)
                }
            }
        }
    }

    fun feed(data: ByteArray) {

        if (failed) {
            return
        }

        var i = 0
        do {
            if (i >= data.size) {
                return
            }
            // Copies only as much as fits, parses, and repeats, so data longer than the free space
            // is accepted as long as parsing keeps freeing room.
            val s = Math.min(MAX_BUFFER_SIZE - buffer.position(), data.size - i)
            buffer.put(data, i, s)
            i += s
            parseBuffer()
            if (failed) {
                return
            }
        } while (buffer.position() < MAX_BUFFER_SIZE)

        // Reached when the buffer is still full after parsing, so no complete frame could be taken
        // from a whole capacity of bytes.
        failed = true
        packets.onError(Exception("Buffer is full. No correct data"))

    }
}
