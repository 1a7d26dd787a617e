/*
 * Suspending closure that saves a chat through the manager's chat DAO and returns the DAO's
 * result; the chat must be non-null when invoked, or the !! throws before the DAO is reached.
 */
package com.galdanor.eld.state.chat

import com.galdanor.eld.repository.entity.Chat
import kotlinx.coroutines.CoroutineScope

internal class ChatManagerUpsertChatClosure3x1(
    private val manager: ChatManager,
    private val chat: Chat?,
) : suspend (CoroutineScope) -> Chat {
    override suspend fun invoke(scope: CoroutineScope): Chat {
        return manager.getChatDao().saveChat(chat!!)
    }
}
