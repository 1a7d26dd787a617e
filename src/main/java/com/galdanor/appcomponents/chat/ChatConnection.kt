/*
 * Keeps one SignalR chat hub connection and publishes its lifecycle as CONNECTING, CONNECTED and
 * DISCONNECTED on a subject. When subscribed, open first rejects a connection that already exists,
 * then publishes CONNECTING. It then builds a connection with a bearer token, stores it and the
 * ChatHubClient around it, and starts it. A failed start and a later close callback both go
 * through onConnectionClosed, which reports any error, clears hubConnection and publishes
 * DISCONNECTED. close stops the connection on the background scheduler and clears both fields once
 * the stop completes.
 */
package com.galdanor.appcomponents.chat

import applog.AppLog
import chathub.ChatHubClient
import com.galdanor.serverapi.entities.auth.AuthSession
import com.microsoft.signalr.HttpRequestException
import com.microsoft.signalr.HubConnection
import com.microsoft.signalr.HubConnectionBuilder
import com.microsoft.signalr.HubConnectionState
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.PublishSubject
import rxbridge.CompletableBridge
import scheduling.SchedulerProvider

class ChatConnection(
    private val userRole: UserRole,
    private val connectionErrorListener: (Throwable) -> Unit,
) {
    /**
     * This is assigned before start completes and cleared by a successful close or by any close
     * callback; isConnected and checkCanOpen read only whether it is non-null.
     */
    private var hubConnection: HubConnection? = null
    private var connectionWrapper: ChatHubClient? = null
    /**
     * A PublishSubject does not replay, so a subscriber sees only the states published after it
     * subscribes, not the current one.
     */
    private val stateSubject = PublishSubject.create<ConnectionState>()

    fun getStateSubject(): Observable<ConnectionState> = stateSubject

    fun close(): Completable {
        val connection = hubConnection
        if (connection == null) {
            return Completable.error(
                ChatNotInitializedException("Unable to close Chat Connection. Connection is null."),
            )
        }
        AppLog.info("ChatConnection", "Closing chat connection..")
        // Both fields are cleared only on successful completion, so if the stop fails,
        // hubConnection stays set and isConnected keeps returning true.
        return CompletableBridge.toV2(connection.stop())
            .subscribeOn(SchedulerProvider.background())
            .observeOn(SchedulerProvider.background())
            .doOnError {
                AppLog.error("ChatConnection", "Connection closed error", it)
            }
            .doOnComplete {
                hubConnection = null
                connectionWrapper = null
                AppLog.info("ChatConnection", "close: connection closed successfully")
            }
    }

    fun getConnectionWrapper(): ChatHubClient? = connectionWrapper

    fun extractStatusCode(throwable: Throwable): Int? {
        // Returns null for any throwable that is not an HttpRequestException.
        val statusCode = (throwable as? HttpRequestException)?.statusCode
        return statusCode
    }

    fun isConnected(): Boolean {
        // This is true from the moment openConnection assigns the field, which includes the
        // CONNECTING phase, so a second open during startup is rejected.
        return hubConnection != null
    }

    fun open(
        authSession: AuthSession,
        chatServerUrl: String,
    ): Completable {
        // Because of the defer, the check runs when the Completable is subscribed, not when open
        // is called. On a start error, onStartError publishes DISCONNECTED before the error
        // reaches the subscriber.
        return Single.defer { checkCanOpen(chatServerUrl) }
            .doOnSuccess { onStarting() }
            .flatMapCompletable { serverUrl ->
                Completable.defer { openConnection(authSession, serverUrl) }
                    .doOnError { onStartError(it) }
            }
            .doOnComplete { onStarted() }
    }

    private fun checkCanOpen(chatServerUrl: String): Single<String> {
        return if (isConnected()) {
            Single.error(
                ChatNotInitializedException(
                    "Unable to open Chat Connection. Connection is already opened.",
                ),
            )
        } else {
            Single.just(chatServerUrl)
        }
    }

    private fun openConnection(
        authSession: AuthSession,
        chatServerUrl: String,
    ): Completable {
        AppLog.info("ChatConnection", "Opening chat connection...")
        val builder = HubConnectionBuilder.create("$chatServerUrl/signalr/chats/")
            .withHeader("Authorization", "Bearer ${authSession.accessToken()}")
            .withHeader("Accept", "application/json")

        // Only ELD_DRIVER adds the role header; every other role sends just the Authorization and
        // Accept headers.
        if (userRole == UserRole.ELD_DRIVER) {
            builder.withHeader("X-Role", "eldDriver")
        }

        val connection = builder.build()
        // The close handler is registered before start, so connections that drop after opening
        // also reach onConnectionClosed.
        connection.onClosed { onConnectionClosed(it) }
        this@ChatConnection.connectionWrapper = ChatHubClient(connection)
        this@ChatConnection.hubConnection = connection
        return CompletableBridge.toV2(connection.start())
    }

    private fun onStarting() {
        publishState(HubConnectionState.CONNECTING)
    }

    private fun onStarted() {
        publishState(HubConnectionState.CONNECTED)
        AppLog.info("ChatConnection", "Connection opened successfully")
    }

    private fun onStartError(throwable: Throwable) {
        onConnectionClosed(throwable)
    }

    private fun onConnectionClosed(throwable: Throwable?) {
        AppLog.info("ChatConnection", "Connection is closed, throwable -> $throwable")
        // The listener is called only with a non-null cause, but DISCONNECTED is published either
        // way.
        throwable?.apply {
            connectionErrorListener.invoke(this)
        }
        hubConnection = null
        publishState(HubConnectionState.DISCONNECTED)
    }

    private fun publishState(state: HubConnectionState) {
        AppLog.info("ChatConnection", "Connection state changed to ${state.name}")
        stateSubject.onNext(state.toConnectionState())
    }

    /**
     * Each hub state maps one to one onto the public enum.
     */
    private fun HubConnectionState.toConnectionState(): ConnectionState {
        return when (this) {
            HubConnectionState.CONNECTED -> ConnectionState.CONNECTED
            HubConnectionState.DISCONNECTED -> ConnectionState.DISCONNECTED
            HubConnectionState.CONNECTING -> ConnectionState.CONNECTING
        }
    }

    enum class ConnectionState {
        CONNECTED,
        DISCONNECTED,
        CONNECTING,
    }
}
