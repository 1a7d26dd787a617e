/*
 * Keeps at most one live chat connection to the SignalR server and reports its life cycle as a
 * stream of ConnectionState values. open creates an inner Connection2, installs it in
 * currentConnection only when none is set, and starts it. stop2 detaches the current connection,
 * publishes Disconnected and closes it. Callbacks from a Connection2 pass through
 * handleStateChange and handleConnectionClosed, which compare it with currentConnection so that
 * events from a connection already stopped or replaced are ignored.
 */
package chat2

import com.galdanor.appcomponents.chat.ChatNotInitializedException
import com.galdanor.appcomponents.chat.UserRole
import com.galdanor.serverapi.entities.auth.AuthSession
import com.microsoft.signalr.HttpHubConnectionBuilder
import com.microsoft.signalr.HttpRequestException
import com.microsoft.signalr.HubConnection
import com.microsoft.signalr.HubConnectionBuilder
import interop.FutureConverter
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import logging.Logger
import java.util.concurrent.atomic.AtomicReference

class ChatConnectionManager(
    private val userRole: UserRole,
    private val connectionErrorListener: (Throwable) -> Unit
) {
    private val stateSubject: PublishSubject<ConnectionState> = PublishSubject.create()

    val state: Observable<ConnectionState>
        get() = stateSubject

    private val currentConnection: AtomicReference<Connection2?> = AtomicReference()

    private fun handleConnectionClosed(connection: Connection2, error: Throwable?) {
        // compareAndSet lets only the connection that is still installed clear itself and report
        // its error; a detached connection closes silently.
        if (currentConnection.compareAndSet(connection, null)) {
            Logger.log("ChatConnection", "onConnectionClosed")
            error?.let { connectionErrorListener.invoke(it) }
        }
    }

    private fun handleStateChange(connection: Connection2, state: ConnectionState) {
        // Identity check: a stale Connection2 whose callbacks arrive late cannot overwrite the
        // state of the current one.
        if (currentConnection.get() === connection) {
            publishState(state)
        }
    }

    private fun publishState(state: ConnectionState) {
        Logger.log("ChatConnection", "Connection state changed to $state")
        stateSubject.onNext(state)
    }

    fun stop2(): Completable {
        // getAndSet hands the connection to exactly one caller; a second stop2 finds null and
        // completes without publishing anything.
        val connection = currentConnection.getAndSet(null)
        if (connection != null) {
            publishState(ConnectionState.Disconnected)
            return connection.close()
        }
        return Completable.complete()
    }

    val connection: ChatClient?
        get() = currentConnection.get()?.client


    /**
     * closed and started are read and written under this object's monitor in close and in start's
     * completion callback, so only one of the two paths stops a connection that is closed while
     * still starting.
     */
    private inner class Connection2 {
        /**
         * The counter is shared through the companion object and only labels log lines and
         * toString.
         */
        private val id: String = (connectionCounter++).toString()
        private var closed = false
        private var started = false

        private var hubConnection: HubConnection? = null
        var client: ChatClient? = null
            private set

        private fun log(message: String) {
            Logger.log("ChatConnection", "HubConnection($id): $message")
        }

        private fun onHubConnectionClosed(exception: Throwable) {
            log("onHubConnectionClosed $exception")
            // The flag stops a second report, and it also silences a connection that close already
            // ended, because close sets the flag first.
            if (!closed) {
                closed = true
                handleStateChange(this, ConnectionState.Disconnected)
                handleConnectionClosed(this, exception)
            }
        }

        private fun onHubConnectionStateChanged(state: ConnectionState) {
            log("onHubConnectionStateChanged to $state")
            if (!closed) {
                handleStateChange(this, state)
            }
        }

        fun start(authSession: AuthSession, url: String): Completable {
            log("Opening chat connection...")
            val hubConnection: HttpHubConnectionBuilder = HubConnectionBuilder.create(url + "/signalr/chats/")
                .withHeader("Authorization", "Bearer ${authSession.accessToken}")
                .withHeader("Accept", "application/json")
            // Only the ELD_DRIVER role adds the X-Role header; other roles connect with just the
            // two common headers.
            if (userRole == UserRole.ELD_DRIVER) {
                hubConnection.withHeader("X-Role", "eldDriver")

            }
            val connection: HubConnection = hubConnection.build()
            // The ChatClient is built before start, so its event handlers are registered before
            // the connection begins receiving.
            val chatClient = ChatClient(connection)
            this.hubConnection = connection
            this.client = chatClient
            // onClosed covers drops after a successful start; failures during start reach
            // onHubConnectionClosed through doOnError below.
            connection.onClosed { exception1 ->
                onHubConnectionClosed(exception1)
                Unit
            }
            return FutureConverter.toCompletable(connection.start())
                .doOnComplete {
                    synchronized(this@Connection2) {
                        // If close ran during start, it returned complete without stopping because
                        // started was false, so the stop happens here instead; its errors are
                        // swallowed because nobody waits on this Completable.
                        if (!closed) {
                            started = true
                            onHubConnectionStateChanged(ConnectionState.Connected(chatClient))
                            log("Connection opened successfully")
                        } else {
                            // close() was requested while starting, so stop the connection now
                            stopConnection().onErrorComplete().subscribe()
                        }
                    }
                    Unit
                }
                .doOnSubscribe { onHubConnectionStateChanged(ConnectionState.Connecting) }
                .doOnError { exception1 -> onHubConnectionClosed(exception1) }
        }

        override fun toString(): String {
            return id
        }

        /**
         * The first call after a completed start stops the hub. The first call before start
         * completes returns complete and defers the stop. Any later call fails with
         * ChatNotInitializedException.
         */
        fun close(): Completable {

            log("Closing chat connection..")
            synchronized(this) {
                if (!closed) {
                    closed = true
                    return if (started) {
                        stopConnection()
                    } else {
                        log("stop() called during initialization. Connection will be stopped after successful start")
                        Completable.complete()
                    }
                }
            }
            return Completable.error(ChatNotInitializedException("Unable to close Chat Connection(completed state = true)."))
        }


        private fun stopConnection(): Completable {
            // The local copy lets the compiler smart-cast the mutable property to non-null.
            val hubConnection = hubConnection
            return if (hubConnection != null) {
                // Both the subscription and the downstream signals run on the io scheduler, so
                // callers of close receive completion there.
                FutureConverter.toCompletable(hubConnection.stop())
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .doOnError { e -> log("Close connection error $e") }
                    .doOnComplete { log("close: connection closed successfully") }
            } else {
                Completable.error(ChatNotInitializedException("Unable to close Chat Connection(connection is null)."))

            }
        }
    }

    /**
     * name is used only by toString so that logs show the state; Connected carries the ChatClient
     * of the open connection.
     */
    sealed class ConnectionState(private val name: String) {
        data object Disconnected : ConnectionState("Disconnected")

        data object Connecting : ConnectionState("Connecting")

        class Connected(val client: ChatClient) : ConnectionState("Connected")

        override fun toString(): String {
            return name
        }
    }

    fun getStatusCode(throwable: Throwable): Int? {
        // Returns the HTTP status only for an HttpRequestException; any other throwable yields
        // null.
        return (throwable as? HttpRequestException)?.statusCode
    }

    companion object {
        private var connectionCounter = 0
    }


    fun open(authSession: AuthSession, chatServerUrl: String): Completable {
        val connection = Connection2()
        // The new connection takes the slot only when none is installed; otherwise it is discarded
        // without being started and an error is returned.
        if (currentConnection.compareAndSet(null, connection)) {
            return connection.start(authSession, chatServerUrl)
        } else {
            return Completable.error(ChatNotInitializedException("Unable to open Chat Connection. Connection is already opened."))
        }
    }
}
