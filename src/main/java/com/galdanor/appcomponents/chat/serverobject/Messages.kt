/*
 * Holds incoming, unread and read counts plus chat messages, which arrive nested in an object
 * under the JSON key records.
 */
package com.galdanor.appcomponents.chat.serverobject

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.util.Collections

@Keep
data class Messages(
    val incomingCount: Long,
    val unreadCount: Long,
    val readCount: Long,
    private val chatMessages: MessagesObject?
) {
    /**
     * Gives a read-only view, or an empty list when the wrapper or its list is null.
     */
    fun getChatMessages(): List<Message> {
        return chatMessages?.messages?.let {
            Collections.unmodifiableList(it)
        } ?: emptyList()
    }

    @Keep
    data class MessagesObject(@field:SerializedName("records") val messages: List<Message>?)
}
