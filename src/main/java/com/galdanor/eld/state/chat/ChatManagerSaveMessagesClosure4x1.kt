/*
 * Suspending closure that saves the given chat through the manager's chat DAO and returns the chat
 * that the DAO hands back.
 */
package com.galdanor.eld.state.chat

import com.galdanor.eld.repository.entity.Chat
import kotlinx.coroutines.CoroutineScope

internal class ChatManagerSaveMessagesClosure4x1(
    private val manager: ChatManager,
    private val chat: Chat,
) : suspend (CoroutineScope) -> Chat {
    override suspend fun invoke(scope: CoroutineScope): Chat {
        return manager.getChatDao().saveChat(chat)
    }
}
