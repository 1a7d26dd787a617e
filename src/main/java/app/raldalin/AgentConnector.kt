/*
 * Wraps a MINA NIO socket connector bound to one Android Network as an AgentConnection to
 * host:port. Outgoing objects go through a logging filter and AgentMessageEncoder. Incoming bytes
 * are framed by LengthPrefixedDecoder and reach the TransportListener as strings. connect blocks
 * until the attempt ends, but the session field is set only by the sessionOpened callback and
 * cleared by sessionClosed, so write succeeds only after the connector reports the session open.
 * An error caught on a session is kept and passed to onDisconnected when that session closes.
 */
package app.raldalin

import android.net.Network
import java.io.IOException
import java.net.InetSocketAddress
import org.apache.mina.core.future.CloseFuture
import org.apache.mina.core.future.ConnectFuture
import org.apache.mina.core.service.IoHandlerAdapter
import org.apache.mina.core.session.IdleStatus
import org.apache.mina.core.session.IoSession
import org.apache.mina.filter.codec.ProtocolCodecFilter
import org.apache.mina.filter.logging.LoggingFilter
import org.apache.mina.transport.socket.nio.EzLynkNioSocketConnector
import transport.AgentConnection
import transport.TransportListener

internal class AgentConnector(
    private val host: String,
    private val port: Int,
    private val network: Network,
) : IoHandlerAdapter(), AgentConnection {
    private val connector: EzLynkNioSocketConnector
    private var listener: TransportListener? = null
    private var session: IoSession? = null
    private var connectionFuture: ConnectFuture? = null
    /**
     * Set by exceptionCaught, reported and cleared by sessionClosed, and reset when a new session
     * is created.
     */
    private var pendingThrowable: Throwable? = null
    /**
     * Guards the session field, which connector callbacks and callers' threads both touch.
     */
    private val sessionLocker = Any()

    init {
        connector = EzLynkNioSocketConnector()
        connector.setNetwork(network)

        connector.connectTimeoutMillis = CONNECT_TIMEOUT

        connector.sessionConfig.readBufferSize =
            BUFFER_SIZES
        // Turns off Nagle's algorithm so short messages are sent without waiting to be batched.
        if (connector.sessionConfig != null) {
            connector.sessionConfig.isTcpNoDelay = true
        }

        connector.filterChain.addLast("logger", LoggingFilter())

        // Incoming data reaches messageReceived as whole Strings, which the cast there relies on.
        connector.filterChain.addLast("codec", ProtocolCodecFilter(AgentMessageEncoder(), LengthPrefixedDecoder()))

        // Routes every session event of this connector to the overrides below.
        connector.handler = this
    }

    override fun setListener(listener: TransportListener) {
        this.listener = listener
    }

    override val name: String
        // Returns the "host:port" representation of the connection
        get() = "$host:$port"

    // Initiates new connection
    @Throws(Exception::class)
    override fun connect() {
        // awaitUninterruptibly blocks the calling thread until the attempt completes, at most
        // about CONNECT_TIMEOUT (10000 ms).
        val future = connector.connect(InetSocketAddress(host, port))
        future?.awaitUninterruptibly()
        connectionFuture = future
        // On failure the cause is wrapped in a plain Exception; on success the method returns, and
        // sessionOpened sets the session and notifies the listener.
        if (future != null && !future.isConnected) {
            val cause = future.getException()
            connectionFuture = null
            if (cause != null) {
                throw Exception(cause)
            } else {
                throw Exception("Connection failed by uncertain reason")
            }
        }
        connectionFuture = null
    }

    override fun destroy() {
        disconnect()
        // disconnect runs first, so an open session is closed and awaited before the connector is
        // disposed.
        connector.dispose()
    }

    // Closes the connection
    override fun disconnect() {
        val connectionFuture = this.connectionFuture
        // Cancels a connect attempt that has not finished yet.
        if (connectionFuture != null && !connectionFuture.isDone()) {
            connectionFuture.cancel()
            this.connectionFuture = null
        }

        if (isSessionConnected) {
            // closeNow closes without flushing queued writes; waiting lets sessionClosed clear the
            // field and notify the listener before this returns.
            val future: CloseFuture? = session?.closeNow()
            future?.awaitUninterruptibly()
        }
    }

    // true if there's a session opened
    private val isSessionConnected: Boolean get() = synchronized(sessionLocker) { session?.isConnected ?: false }

    override fun exceptionCaught(session: IoSession, cause: Throwable) {
        // Kept so that sessionClosed reports this cause instead of the generic IOException.
        pendingThrowable = cause
        session.closeNow()
    }

    override fun messageReceived(session: IoSession, message: Any) {
        // The cast holds because the codec filter emits decoded Strings.
        listener?.onMessageReceived(message as String)
    }

    override fun messageSent(session: IoSession, message: Any) {
        listener?.onMessageSent(message)
    }

    override fun sessionClosed(session: IoSession) {
        val currentSession = this.session
        // Ignores closes of a session that is no longer the current one, so an old session cannot
        // clear a newer one or fire a second disconnect.
        if (currentSession != null && session.getId() == currentSession.getId()) {
            synchronized(sessionLocker) {
                this.session = null
            }

            // The listener always gets a cause: the caught exception or a new IOException.
            listener?.onDisconnected(pendingThrowable ?: IOException("session closed without pending throwable"))
            pendingThrowable = null
        }
    }

    override fun sessionCreated(session: IoSession) {
        // Drops an error left over from an earlier session.
        pendingThrowable = null
    }

    override fun sessionIdle(session: IoSession, status: IdleStatus) {
        // Nothing to do here
    }

    override fun sessionOpened(session: IoSession) {
        synchronized(sessionLocker) {
            this.session = session
        }

        listener?.onConnected()
    }


    /**
     * Returns false without queuing anything when no session is open; true means only that the
     * message was handed to MINA, not that it was delivered.
     */
    override fun write(message: Any): Boolean {
        synchronized(sessionLocker) {
            if (isSessionConnected) {
                session?.write(message)
                return true
            }
        }

        return false
    }

    companion object {
        /**
         * Read buffer size in bytes.
         */
        private const val BUFFER_SIZES = 2048

        private const val CONNECT_TIMEOUT = 10000L
    }
}
