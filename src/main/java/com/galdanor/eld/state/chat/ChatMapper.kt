/*
 * Converts server chat and message objects into the app's database entities, and wraps any mapping
 * failure in ChatMappingException. toDbChat builds a new chat entity, while updateDbChat rewrites
 * a supplied one in place; both go through mapChat. mapChat copies only the driver and fleet
 * manager fields that are present and resets the loading flags. toDbMessages maps each server
 * message with mapMessage and marks every result as sent.
 */
package com.galdanor.eld.state.chat

import logging.Logger
import app.eld.model.ChatMessage
import com.galdanor.appcomponents.chat.ChatMappingException
import com.galdanor.appcomponents.chat.serverobject.Message
import com.galdanor.eld.repository.chat.ChatMessageReadState
import com.galdanor.eld.repository.chat.ChatMessageSendState
import com.galdanor.appcomponents.chat.serverobject.Chat

internal object ChatMapper {
    fun toDbChat(serverChat: Chat): com.galdanor.eld.repository.entity.Chat {
        return mapChat(serverChat = serverChat, dbChat = null)
    }

    fun updateDbChat(
        serverChat: Chat,
        dbChat: com.galdanor.eld.repository.entity.Chat,
    ): com.galdanor.eld.repository.entity.Chat {
        return mapChat(serverChat = serverChat, dbChat = dbChat)
    }

    fun toDbMessages(serverMessages: List<Message>): List<ChatMessage> {
        try {
            Logger.log(TAG, "Mapping server messages to db messages")
            // A failure on any single message aborts the whole list and surfaces as one
            // ChatMappingException.
            return serverMessages.map(::mapMessage)
        } catch (throwable: Throwable) {
            throw ChatMappingException(throwable)
        }
    }

    private fun mapChat(
        serverChat: Chat,
        dbChat: com.galdanor.eld.repository.entity.Chat?,
    ): com.galdanor.eld.repository.entity.Chat {
        try {
            Logger.log(TAG, "Mapping server chat ${serverChat.id} to db chat")
            // When a stored chat is given, that same object is mutated and returned, so the
            // caller's instance changes too; otherwise a fresh entity starts from the server id.
            val chat = dbChat?.apply {
                id = serverChat.id
            } ?: com.galdanor.eld.repository.entity.Chat(serverChat.id)
            serverChat.driver?.let {
                chat.driverId = it.profileId
            }
            serverChat.fleetManager?.let {
                chat.companyId = it.id
                chat.fleetManagerName = it.name
                chat.fleetManagerEmail = it.email
            }
            // A chat with no last message has nothing to preload, so it counts as fully loaded;
            // the failure flag is cleared on every mapping.
            chat.isFullyPreloaded = serverChat.lastMessage == null
            chat.isLoadingFailed = false
            return chat
        } catch (throwable: Throwable) {
            throw ChatMappingException(throwable)
        }
    }

    private fun mapMessage(message: Message): ChatMessage {
        try {
            return ChatMessage(
                localId = message.uuid,
                remoteId = message.uuid,
                chatId = message.chatId,
                isToCustomer = message.toCustomer,
                date = message.creationDate,
                text = message.body,
                readState = if (message.isRead) ChatMessageReadState.REMOTE_READ else ChatMessageReadState.NOT_READ,
                sendState = ChatMessageSendState.SENT,
            ).apply {
                // This overrides the constructor's readState: messages not addressed to the
                // customer are always REMOTE_READ, so toCustomer false with isRead false still
                // gives REMOTE_READ.
                when {
                    !message.toCustomer -> readState = ChatMessageReadState.REMOTE_READ
                    message.isRead -> readState = ChatMessageReadState.REMOTE_READ
                    else -> readState = ChatMessageReadState.NOT_READ
                }
            }
        } catch (throwable: Throwable) {
            throw ChatMappingException(throwable)
        }
    }

    private const val TAG = "ChatMapper"
}
