/*
 * Declares an exception whose only data is a reason message.
 */
package com.galdanor.eld.state.dvir

/**
 * The reason becomes the inherited message, and no cause is attached.
 */
class DownloadImageException(reason: String) : Exception(reason)
