/*
 * Lists the two end states of a file transfer, each paired with its aidlName string.
 */
package com.galdanor.usb_transport.service

enum class FileTransferResult(val aidlName: String) {
    /**
     * File transfer completed successfully.
     */
    FINISHED("FINISHED"),

    /**
     * File transfer encountered an error and can not be completed.
     */
    ERROR("ERROR"),
    ;

    companion object
}
