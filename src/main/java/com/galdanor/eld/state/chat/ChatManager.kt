package com.galdanor.eld.state.chat

import diagnostics.ChatRequestService
import android.content.Context
import app.alerts.AlertManager
import app.eld.model.ChatMessage
import app.repository.ChatDao2
import chat2.ChatClient
import chat2.ChatConnectionManager
import com.galdanor.appcomponents.chat.UserRole
import com.galdanor.appcomponents.chat.serverobject.Messages
import com.galdanor.eld.network.EldServer
import com.galdanor.eld.repository.chat.ChatMessageReadState
import com.galdanor.eld.repository.chat.ChatMessageSendState
import com.galdanor.eld.repository.entity.Chat
import com.galdanor.eld.state.DriverManager
import com.galdanor.eld.state.EldStatePreferences
import com.galdanor.eld.state.NetworkStateSource
import com.galdanor.eld.state.authorization.AuthorizationStateImpl
import com.galdanor.eld.state.lifecycle.ApplicationLifecycleManager
import com.galdanor.serverapi.eld.EldCommon
import database.AppDatabase
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import kotlinx.coroutines.rx2.rxCompletable

import logging.Logger
import java.util.Date
import java.util.UUID

/**
 * The driver's chats with the fleet: keeps a connection to the chat hub while a driver is
 * selected and the app is in the foreground, stores the chats and messages it receives and sends
 * the driver's messages.
 */
class ChatManager(
    internal val dataStorage: AppDatabase,
    private val driverManager: DriverManager,
    private val eldServer: EldServer,
    private val authorizationState: AuthorizationStateImpl,
    private val networkState: NetworkStateSource,
    private val lifecycleManager: ApplicationLifecycleManager,
    private val alertManager: AlertManager,
    private val context: Context
) : ChatRequestService {
    private val connectionManager = ChatConnectionManager(UserRole.ELD_DRIVER) { Logger.warning(TAG, it) }
    private val clientSubject = BehaviorSubject.create<ChatClient>()
    private val loadingState = BehaviorSubject.createDefault(false)

    init {
        connectionManager.state.subscribe({ state ->
            if (state is ChatConnectionManager.ConnectionState.Connected) {
                val client = state.client
                clientSubject.onNext(client)
                client.getIncomingMessages().mergeWith(client.getOutcomingMessages())
                    .concatMapCompletable { message -> logged(rxCompletable { saveMessages(listOf(message)) }) }
                    .mergeWith(client.getChatCreated().concatMapCompletable { chat -> logged(rxCompletable { upsertChat(chat) }) })
                    .mergeWith(client.getChatDeleted().concatMapCompletable { chatId -> logged(chatDao().deleteByParent(chatId)) })
                    .mergeWith(client.getMessagesRead().concatMapCompletable { read ->
                        logged(Completable.concat(read.map { markRead(it.chatId, it.messageId) }))
                    })
                    .subscribe({}, { Logger.warning(TAG, it) })
            }
        }, { Logger.warning(TAG, it) })
        Observable.combineLatest(
            driverManager.observeDriverState(),
            lifecycleManager.stateStream
        ) { driverState, lifecycle ->
            driverState.driver != null && lifecycle == ApplicationLifecycleManager.State.FOREGROUND
        }
            .distinctUntilChanged()
            .observeOn(Schedulers.io())
            .subscribe({ active -> if (active) resumeUpdates() else connectionManager.stop2().onErrorComplete().subscribe() },
                { Logger.warning(TAG, it) })
    }

    internal fun chatDao(): ChatDao2 = dataStorage.getChatDao()

    internal fun getChatDao(): ChatDao2 = chatDao()

    fun getLoadingState(): Observable<Boolean> = loadingState

    override fun observeProcessing(): Observable<Boolean> = loadingState

    /**
     * Stores the driver's chats as the chat server lists them, with the messages that are new to
     * this device (the newest page for a chat with none stored).
     */
    override fun loadChat(driverId: Long, companyId: Long): Completable =
        client().flatMap { it.getChats() }
            .flatMapCompletable { chats ->
                Completable.concat(chats.getChats().map { chat -> rxCompletable { upsertChat(chat) }.andThen(loadNewMessages(chat.id)) })
            }
            .doOnSubscribe { loadingState.onNext(true) }
            .doFinally { loadingState.onNext(false) }

    private fun loadNewMessages(chatId: Long): Completable =
        chatDao().listByParent(chatId).take(1).singleOrError().flatMapCompletable { messages ->
            val newest = messages.lastOrNull { it.remoteId != null }
            if (newest != null) client().flatMap { it.getNewerMessages(newest.remoteId!!) }.flatMapCompletable { savePage(it) }
            else client().flatMap { it.getMessages(chatId, PAGE_SIZE.toLong()) }.flatMapCompletable { savePage(it) }
        }

    /**
     * Saving a chat replaces its row, and its messages go with it (ON DELETE CASCADE), so a stored
     * chat is saved again only when the server changed it.
     */
    private suspend fun upsertChat(serverChat: com.galdanor.appcomponents.chat.serverobject.Chat) {
        val stored = chatDao().observeChat(serverChat.id).blockingGet()
        val chat = if (stored == null) ChatMapper.toDbChat(serverChat) else ChatMapper.updateDbChat(serverChat, stored)
        if (chat != chatDao().observeChat(serverChat.id).blockingGet()) {
            ChatManagerUpsertChatClosure3x1(this, chat).invoke(kotlinx.coroutines.GlobalScope)
        }
    }

    /**
     * The chat server's clock runs with the device's; no offset is known.
     */
    fun getServerTimeOffset(): Long = 0L

    /**
     * Opens the chat connection for the selected driver, unless one is open or can't be.
     */
    fun resumeUpdates() {
        val driver = driverManager.currentDriver ?: return
        if (!networkState.isNetworkAvailable || connectionManager.connection != null) return
        Completable.defer {
            val session = eldServer.settingsProvider.getSessionForDriver(driver.infoId,
                authorizationState.getCredentials(driver.infoId), false, TAG)
            // The chat server's address is the backend's to give, unless one is set in the settings.
            connectionManager.open(session, EldStatePreferences.getChatHost().ifEmpty { EldCommon.getChatServerInfo().url })
        }
            .subscribeOn(Schedulers.io())
            .subscribe({ Logger.info(TAG, "Chat connected") }, { Logger.warning(TAG, it) })
    }

    private fun client(): Single<ChatClient> = clientSubject.take(1).singleOrError()

    /**
     * Stores the message as sending, sends it and stores what the server made of it.
     */
    fun sendMessage(chatId: Long, text: String): Completable {
        val message = ChatMessage(UUID.randomUUID().toString(), null, chatId, false, Date(), text,
            ChatMessageReadState.LOCAL_READ, ChatMessageSendState.SENDING)
        return chatDao().insertOne(message).andThen(sendLocalMessage(message))
    }

    fun sendLocalMessage(message: ChatMessage): Completable =
        client().flatMap { client ->
            client.getNewMessageId().flatMap { id -> client.sendMessage(message.chatId, id, message.text) }
        }
            .flatMapCompletable { sent -> chatDao().deleteByKey(message.localId).andThen(rxCompletable { saveMessages(listOf(sent)) }) }
            .onErrorResumeNext { e ->
                message.sendState = ChatMessageSendState.NOT_SENT
                chatDao().updateOne(message).andThen(Completable.error(e))
            }
            .doOnSubscribe { loadingState.onNext(true) }
            .doFinally { loadingState.onNext(false) }

    fun deleteMessage(messageId: String): Completable = chatDao().deleteByKey(messageId)

    /**
     * Loads the page of messages before the oldest one stored.
     */
    fun loadPreviousMessages(chatId: Long): Completable =
        chatDao().listByParent(chatId).take(1).singleOrError().flatMap { messages ->
            val oldest = messages.filter { it.remoteId != null }.minByOrNull { it.date }
            client().flatMap { client ->
                if (oldest != null) client.getOlderMessages(oldest.remoteId!!, PAGE_SIZE)
                else client.getMessages(chatId, PAGE_SIZE.toLong())
            }
        }.flatMapCompletable { messages -> savePage(messages) }

    private fun savePage(messages: Messages): Completable = rxCompletable { saveMessages(messages.getChatMessages()) }

    fun markMessageRead(chatId: Long, remoteId: String?): Completable =
        if (remoteId == null) Completable.complete()
        else client().flatMap { it.readMessagesForChat(chatId, remoteId) }.flatMapCompletable { markRead(chatId, remoteId) }

    /**
     * The chat's messages up to this one become read, on the server as here.
     */
    private fun markRead(chatId: Long, remoteId: String): Completable =
        chatDao().observeByName(remoteId).flatMapCompletable { message ->
            chatDao().deleteBefore(chatId, message.date).andThen(chatDao().purgeBefore(chatId, message.date))
        }

    private fun logged(work: Completable): Completable = work.doOnError { Logger.warning(TAG, it) }.onErrorComplete()

    private suspend fun saveMessages(messages: List<com.galdanor.appcomponents.chat.serverobject.Message>) {
        val mapped = ChatMapper.toDbMessages(messages)
        val chatId = mapped.firstOrNull()?.chatId ?: return
        // Messages of a chat not stored yet come with the chat when it is loaded. The stored chat
        // is not saved again, as that would replace it and drop its messages.
        if (chatDao().observeChat(chatId).blockingGet() != null) chatDao().insertAll(mapped)
    }

    companion object {
        private const val TAG = "ChatManager"
        private const val PAGE_SIZE = 30
    }
}
