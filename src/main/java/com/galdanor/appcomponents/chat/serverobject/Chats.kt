/*
 * Gson-mapped wrapper whose chat list sits nested under a records key, which getChats flattens for
 * callers.
 */
package com.galdanor.appcomponents.chat.serverobject

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.util.Collections

@Keep
public data class Chats(
    val unreadCount: Long,
    private val chats: ChatObject?
) {
    public fun getChats(): List<Chat> {
        return when {
            // A null wrapper or null records gives an empty list; otherwise callers get a
            // read-only view, not a copy.
            chats?.chats != null -> Collections.unmodifiableList(chats.chats)
            else -> emptyList()
        }
    }

    @Keep
    public data class ChatObject(
        @SerializedName("records")
        val chats: List<Chat>?
    )
}
