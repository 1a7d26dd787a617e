/*
 * Wraps a SignalR hub connection as a chat API: events pushed by the server become RxJava
 * observables, and request methods become Singles. The constructor registers every event handler
 * on the given connection, and each handler forwards its payload into a PublishSubject that the
 * getters expose. All requests go through invokeHub, which adds a one-minute timeout, error
 * logging and subscription on one shared background thread. Because the subjects are
 * PublishSubjects, subscribers only see events that arrive after they subscribe.
 */
package chat2

import com.galdanor.appcomponents.chat.serverobject.Chat
import com.galdanor.appcomponents.chat.serverobject.ChatIdMessageId
import com.galdanor.appcomponents.chat.serverobject.Chats
import com.galdanor.appcomponents.chat.serverobject.Message
import com.galdanor.appcomponents.chat.serverobject.MessageData
import com.galdanor.appcomponents.chat.serverobject.Messages
import com.galdanor.common.utils.ThreadFactories
import com.google.gson.JsonObject
import com.microsoft.signalr.HubConnection
import com.microsoft.signalr.TypeReference
import interop.FutureConverter
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import logging.Logger
import java.lang.reflect.Type
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

class ChatClient(private val hubConnection: HubConnection) {

    private val chatCreatedSubject = PublishSubject.create<Chat>()
    private val chatDeletedSubject = PublishSubject.create<Long>()

    private val messagesReadSubject = PublishSubject.create<List<ChatIdMessageId>>()

    private val outcomingMessageSubject = PublishSubject.create<Message>()
    private val incomingMessageSubject = PublishSubject.create<Message>()

    init {
        subscribeEvent("ChatCreated", Chat::class.java, chatCreatedSubject)
        subscribeEvent("ChatDeleted", Long::class.javaPrimitiveType!!, chatDeletedSubject)

        subscribeEvent("IncomingMessage", Message::class.java, incomingMessageSubject)
        subscribeEvent("OutcomingMessage", Message::class.java, outcomingMessageSubject)

        // The TypeReference subclass keeps the generic element type at runtime, which a plain List
        // class object would lose, so the payload can be deserialized as ChatIdMessageId items.
        val chatIdMessageIdListType: Type = ChatIdMessageIdListType().type
        // Removing first leaves this as the only handler for the name on this connection; the
        // second argument, MessageData, is accepted but not used.
        hubConnection.remove("MessagesRead")
        hubConnection.on("MessagesRead", { data: List<ChatIdMessageId>, obj: MessageData ->
            try {
                messagesReadSubject.onNext(data)
            } catch (e: Throwable) {
                log("Error while observe MessagesRead data. $e")
            }

        }, chatIdMessageIdListType, MessageData::class.java)
    }

    fun getChatCreated(): Observable<Chat> {
        return chatCreatedSubject
    }

    fun getChatDeleted(): Observable<Long> {
        return chatDeletedSubject
    }

    fun getMessagesRead(): Observable<List<ChatIdMessageId>> {
        return messagesReadSubject
    }

    fun getIncomingMessages(): Observable<Message> {
        return incomingMessageSubject
    }

    fun getOutcomingMessages(): Observable<Message> {
        return outcomingMessageSubject
    }

    fun getChats(): Single<Chats> {
        return invokeHub("GetChatsForCustomer", Chats::class.java)
    }

    /**
     * Skip is fixed at 0, so only the first page of size take is requested.
     */
    fun getMessages(chatId: Long, take: Long): Single<Messages> {
        val params = JsonObject()
        params.addProperty("chatId", chatId)
        params.addProperty("Skip", 0)
        params.addProperty("Take", take)
        return invokeHub("GetMessages", Messages::class.java, params)
    }

    fun getNewerMessages(messageId: String): Single<Messages> {
        return invokeHub("GetNewerThenMessage", Messages::class.java, messageId)
    }

    /**
     * messageId and the paging object are sent as two separate hub arguments; Skip is again fixed
     * at 0.
     */
    fun getOlderMessages(messageId: String, take: Int): Single<Messages> {
        val params = JsonObject()
        params.addProperty("Skip", 0)
        params.addProperty("Take", take)
        return invokeHub("GetOlderThenMessage", Messages::class.java, messageId, params)
    }

    fun getNewMessageId(): Single<String> {
        return invokeHub("GetNewMessageId", String::class.java)
    }

    fun readMessagesForChat(chatId: Long, messageId: String): Single<Boolean> {
        return invokeHub("ReadMessagesForChat", Boolean::class.javaPrimitiveType!!, chatId, messageId)
    }

    fun sendMessage(chatId: Long, messageId: String, message: String): Single<Message> {
        return invokeHub("SendMessage", Message::class.java, chatId, messageId, message)
    }

    /**
     * hubConnection.invoke runs as soon as invokeHub is called, before anyone subscribes;
     * subscribeOn only moves the subscription onto the shared ChatClient thread. If no result
     * arrives within one minute the Single fails with a timeout, and every failure, including that
     * one, is logged with the method name.
     */
    private fun <T : Any> invokeHub(methodName: String, returnType: Class<T>, vararg args: Any): Single<T> {
        try {
            return FutureConverter.toSingle(hubConnection.invoke(returnType, methodName, *args))
                .timeout(1, TimeUnit.MINUTES)
                .subscribeOn(scheduler)
                .doOnError { err -> logInvokeError(methodName, err) }
        } catch (e: Throwable) {
            // A synchronous throw while starting the call comes back as a failed Single, so
            // callers handle every error the same way.
            return Single.error(e)
        }
    }

    private fun logInvokeError(methodName: String, error: Throwable) {
        log("Error while invoke $methodName method. $error")
    }

    private fun log(message: String) {
        Logger.log("ChatClient", message)
    }

    private fun <T : Any> subscribeEvent(
        methodName: String,
        returnType: Class<T>,
        subject: PublishSubject<T>
    ) {
        // Same remove-then-on pattern as in init: an earlier handler for this event name on the
        // connection is dropped, so each event reaches only this client's subject.
        hubConnection.remove(methodName)
        hubConnection.on(methodName, { data: T ->
            try {
                subject.onNext(data)
            } catch (e: Throwable) {
                log("Error while observe $methodName method. $e")
            }

        }, returnType)
    }

    private val scheduler: Scheduler
        get() = SchedulerHolder.scheduler

    private class ChatIdMessageIdListType : TypeReference<List<ChatIdMessageId>>()

    /**
     * Kotlin creates this object on first access, so one single-thread executor is built once and
     * shared by every ChatClient.
     */
    private object SchedulerHolder {
        val scheduler = Schedulers.from(
            Executors.newSingleThreadExecutor(ThreadFactories.createThreadFactory("ChatClient"))
        )
    }
}
