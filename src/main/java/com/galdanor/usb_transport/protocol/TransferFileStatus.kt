package com.galdanor.usb_transport.protocol

enum class TransferFileStatus {
    READY,
    ERROR,
    FINISHED
}
