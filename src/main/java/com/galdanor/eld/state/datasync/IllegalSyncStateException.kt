/*
 * Exception subclass whose message is exactly the reason passed in.
 */
package com.galdanor.eld.state.datasync

class IllegalSyncStateException(reason: String) : Exception(reason)
