package transport

/**
 * A link to the device agent (TCP or the USB service) that carries the JSON-RPC messages.
 */
interface AgentConnection {

    /**
     * Label of the link used in log lines.
     */
    val name: String

    fun setListener(listener: TransportListener)

    @Throws(Exception::class)
    fun connect()

    fun disconnect()

    fun destroy()

    /**
     * Sends the message text; false when there is no open link.
     */
    fun write(message: Any): Boolean
}
