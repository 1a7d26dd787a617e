package com.galdanor.usb_transport.protocol

enum class TransferFileChunkStatus {
    OK,
    ERROR
}
