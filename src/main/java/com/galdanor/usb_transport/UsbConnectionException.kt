package com.galdanor.usb_transport

/**
 * The USB service link failed or is not there.
 */
class UsbConnectionException(message: String) : Exception(message)
