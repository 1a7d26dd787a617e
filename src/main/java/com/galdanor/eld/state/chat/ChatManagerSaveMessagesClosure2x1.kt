/*
 * Suspending closure, run with a coroutine scope, that inserts a list of mapped chat messages and
 * then saves their chat through the manager's chat DAO, both inside the manager's data storage
 * transaction.
 */
package com.galdanor.eld.state.chat

import com.galdanor.eld.repository.entity.Chat
import kotlinx.coroutines.CoroutineScope
import app.eld.model.ChatMessage

internal class ChatManagerSaveMessagesClosure2x1(
    private val manager: ChatManager,
    private val mappedMessages: List<ChatMessage>,
    private val chat: Chat,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Messages and chat are stored in a single transaction
        manager.dataStorage.withTransaction {
            manager.getChatDao().insertAll(mappedMessages)
            manager.getChatDao().saveChat(chat)
        }
    }
}
