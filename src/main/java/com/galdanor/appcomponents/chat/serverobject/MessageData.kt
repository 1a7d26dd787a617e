/*
 * Holds three message counts: unread, read and incoming.
 */
package com.galdanor.appcomponents.chat.serverobject

import androidx.annotation.Keep

@Keep
data class MessageData(
    val unread: Long,
    val read: Long,
    val incoming: Long
)
