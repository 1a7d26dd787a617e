/*
 * Exception subclass that wraps a required cause with an optional message, and is kept by @Keep
 * when code is shrunk.
 */
package com.galdanor.usb_transport.service

import androidx.annotation.Keep

@Keep
class AppCommunicationException(msg: String?, cause: Throwable) : Exception(msg, cause)
