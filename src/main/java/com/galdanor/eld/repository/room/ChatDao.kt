package com.galdanor.eld.repository.room

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import app.eld.model.ChatMessage
import app.repository.ChatDao2
import com.galdanor.common.utils.CollectionUtils
import com.galdanor.common.utils.OptionalValue
import com.galdanor.eld.repository.chat.ChatMessageReadState
import com.galdanor.eld.repository.chat.ChatMessageSendState
import com.galdanor.eld.repository.entity.Chat
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import kotlinx.coroutines.rx2.rxCompletable
import java.util.Date

/**
 * The driver's chat with the fleet manager and its messages. The queries are carried by the
 * generated ChatDao_Impl; the ChatDao2 methods are answered from them.
 */
@Dao
abstract class ChatDao : ChatDao2 {

    @Query("select id from Chat where driverId = :driverId and companyId = :companyId limit 1")
    abstract fun observeChatIds(driverId: Long, companyId: Long): Observable<List<Long>>

    @Query("select * from Chat where driverId = :driverId and companyId = :companyId limit 1")
    abstract fun observeChats(driverId: Long, companyId: Long): Observable<List<Chat>>

    @Query("delete from ChatMessage where remoteId in (:remoteIds)")
    protected abstract suspend fun deleteMessagesByRemoteIdsAsync(remoteIds: List<String>)

    @Query("select COUNT(*) from ChatMessage where chatId =:chatId and readState in (:states)")
    protected abstract fun observeUnreadCount(chatId: Long, states: List<ChatMessageReadState>): Observable<Int>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    protected abstract suspend fun insertChat(chat: Chat)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    protected abstract suspend fun insertMessages(messages: List<ChatMessage>)

    @Query("select * from ChatMessage where chatId = :chatId and remoteId not null")
    protected abstract fun observeRemoteMessagesForChat(chatId: Long): Single<List<ChatMessage>>

    @Query("delete from Chat where id not in (:newChats) and driverId = :driverId")
    abstract fun deleteChatsExcept(driverId: Long, newChats: Set<Long>): Completable

    @Query("delete from ChatMessage where localId = :localId")
    abstract fun deleteMessageByLocalId(localId: String): Completable

    @Delete
    protected abstract suspend fun deleteChatInternal(chat: Chat): Int

    @Query("update ChatMessage set readState = :readState where chatId =:chatId and _timestamp <= :date and readState in (:currentReadStates)")
    protected abstract fun updateReadState(
        chatId: Long,
        date: Date,
        currentReadStates: List<ChatMessageReadState>,
        readState: ChatMessageReadState
    ): Completable

    @Query("select * from Chat where id = :chatId limit 1")
    abstract override fun observeChat(chatId: Long): Maybe<Chat>

    @Query("update ChatMessage set sendState = :sendState where sendState = :currentSendState")
    protected abstract fun updateSendState(currentSendState: ChatMessageSendState, sendState: ChatMessageSendState): Completable

    @Query("select * from ChatMessage where remoteId = :remoteId")
    abstract fun observeMessageByRemoteId(remoteId: String): Maybe<ChatMessage>

    @Query("select * from ChatMessage where chatId = :chatId order by _timestamp asc")
    abstract fun observeMessages(chatId: Long): Observable<List<ChatMessage>>

    @Query("delete from Chat where id = :chatId")
    abstract fun deleteChat(chatId: Long): Completable

    @Query("select * from ChatMessage where localId = :localId")
    abstract fun observeMessageByLocalId(localId: String): Maybe<ChatMessage>

    @Query("select * from ChatMessage where chatId = :chatId and remoteId not null order by _timestamp asc limit 1")
    abstract fun observeFirstRemoteMessage(chatId: Long): Maybe<ChatMessage>

    @Query("update Chat set draftText = :draftText where id=:chatId")
    abstract fun updateDraftText(chatId: Long, draftText: String?): Completable

    @Transaction
    protected open suspend fun saveChatInternal(chat: Chat): Chat {
        insertChat(chat)
        return chat
    }

    @Transaction
    protected open suspend fun saveMessageInternal(message: ChatMessage) {
        saveMessagesInternal(listOf(message))
    }

    /**
     * A message that is already stored under another local id (sent from here, then received
     * back from the server) is replaced, so it is not shown twice.
     */
    @Transaction
    protected open suspend fun saveMessagesInternal(messages: List<ChatMessage>) {
        deleteMessagesByRemoteIdsAsync(messages.mapNotNull { it.remoteId })
        insertMessages(messages)
    }

    override suspend fun insertAll(messages: List<ChatMessage>) = saveMessagesInternal(messages)

    override fun countUnread(chatId: Long): Observable<Int> =
        observeUnreadCount(chatId, listOf(ChatMessageReadState.NOT_READ))

    override fun markRead(parentId: Long, vids: Set<Long>): Completable = deleteChatsExcept(parentId, vids)

    override fun deleteByKey(key: String): Completable = deleteMessageByLocalId(key)

    override fun insertOne(message: ChatMessage): Completable = rxCompletable { saveMessageInternal(message) }

    /**
     * Messages up to cutoff that the driver had not read become read locally.
     */
    override fun deleteBefore(parentId: Long, cutoff: Date): Completable =
        updateReadState(parentId, cutoff, listOf(ChatMessageReadState.NOT_READ), ChatMessageReadState.LOCAL_READ)

    override suspend fun saveChat(chat: Chat): Chat = saveChatInternal(chat)

    override fun observeChatColumns(parentId: Long, companyId: Long, vararg properties: Chat.Column): Observable<OptionalValue<Chat>> =
        observeChats(parentId, companyId).map { CollectionUtils.firstOrEmpty(it) }

    override fun observeByName(name: String): Maybe<ChatMessage> = observeMessageByRemoteId(name)

    override fun observeUnreadIds(parentId: Long, entityId: Long): Observable<OptionalValue<Long>> =
        observeChatIds(parentId, entityId).map { CollectionUtils.firstOrEmpty(it) }

    override fun listByParent(parentId: Long): Observable<List<ChatMessage>> = observeMessages(parentId)

    override fun deleteByParent(parentId: Long): Completable = deleteChat(parentId)

    override fun findByName(key: String): Maybe<ChatMessage> = observeMessageByLocalId(key)

    /**
     * Messages still marked as sending (the app stopped while sending) are marked as not sent.
     */
    override fun clearAll(): Completable = updateSendState(ChatMessageSendState.SENDING, ChatMessageSendState.NOT_SENT)

    /**
     * Messages up to the cutoff that were read locally are confirmed as read on the server.
     */
    override fun purgeBefore(parentId: Long, entityId: Date): Completable =
        updateReadState(parentId, entityId, listOf(ChatMessageReadState.LOCAL_READ), ChatMessageReadState.REMOTE_READ)

    override fun updateOne(message: ChatMessage): Completable = rxCompletable { saveMessageInternal(message) }

    override fun observeAll(parentId: Long): Single<OptionalValue<ChatMessage>> =
        observeRemoteMessagesForChat(parentId).map { CollectionUtils.firstOrEmpty(it) }

    override fun findById(conversationId: Long): Maybe<ChatMessage> = observeFirstRemoteMessage(conversationId)

    override fun updateName(conversationId: Long, newName: String?): Completable = updateDraftText(conversationId, newName)
}
