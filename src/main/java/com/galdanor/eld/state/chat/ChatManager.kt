package com.galdanor.eld.state.chat

import diagnostics.ChatRequestService
import android.content.Context
import app.alerts.AlertManager
import app.eld.model.ChatMessage
import app.repository.ChatDao2
import chat2.ChatClient
import chat2.ChatConnectionManager
import com.galdanor.appcomponents.chat.UserRole
import com.galdanor.eld.network.EldServer
import com.galdanor.eld.repository.chat.ChatMessageReadState
import com.galdanor.eld.repository.chat.ChatMessageSendState
import com.galdanor.eld.repository.entity.Chat
import com.galdanor.eld.state.DriverManager
import com.galdanor.eld.state.EldStatePreferences
import com.galdanor.eld.state.NetworkStateSource
import com.galdanor.eld.state.authorization.AuthorizationStateImpl
import com.galdanor.eld.state.lifecycle.ApplicationLifecycleManager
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
                clientSubject.onNext(state.client)
                state.client.getIncomingMessages().mergeWith(state.client.getOutcomingMessages())
                    .flatMapCompletable { message -> rxCompletable { saveMessages(listOf(message)) } }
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
     * Stores the driver's chats as the chat server lists them.
     */
    override fun loadChat(driverId: Long, companyId: Long): Completable =
        client().flatMap { it.getChats() }
            .flatMapCompletable { chats -> rxCompletable { chats.getChats().forEach { chatDao().saveChat(ChatMapper.toDbChat(it)) } } }
            .doOnSubscribe { loadingState.onNext(true) }
            .doFinally { loadingState.onNext(false) }

    /**
     * The chat server's clock runs with the device's; no offset is known.
     */
    fun getServerTimeOffset(): Long = 0L

    /**
     * Opens the chat connection for the selected driver, unless one is open or can't be.
     */
    fun resumeUpdates() {
        val driver = driverManager.currentDriver ?: return
        val session = authorizationState.getSession(driver.infoId) ?: return
        val host = EldStatePreferences.getChatHost()
        if (host.isNullOrEmpty() || !networkState.isNetworkAvailable) return
        connectionManager.open(session, host)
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
        }.flatMapCompletable { messages -> rxCompletable { saveMessages(messages.getChatMessages()) } }

    fun markMessageRead(chatId: Long, remoteId: String?): Completable =
        if (remoteId == null) Completable.complete()
        else client().flatMap { it.readMessagesForChat(chatId, remoteId) }.ignoreElement()

    private suspend fun saveMessages(messages: List<com.galdanor.appcomponents.chat.serverobject.Message>) {
        val mapped = ChatMapper.toDbMessages(messages)
        val chatId = mapped.firstOrNull()?.chatId ?: return
        val chat = chatDao().observeChat(chatId).blockingGet() ?: Chat(chatId)
        ChatManagerSaveMessagesClosure2x1(this, mapped, chat).invoke(kotlinx.coroutines.GlobalScope)
    }

    companion object {
        private const val TAG = "ChatManager"
        private const val PAGE_SIZE = 30
    }
}
