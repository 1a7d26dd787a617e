package server

import com.galdanor.serverapi.entities.auth.AuthSession
import com.galdanor.serverapi.entities.auth.Credentials
import com.galdanor.serverapi.exceptions.InvalidSessionException
import com.galdanor.serverapi.exceptions.NetworkException

/**
 * Gives server tasks the auth session of a driver, signing in with the driver's credentials when
 * there is none yet or a refresh is asked for.
 */
interface ServerAuthSession {

    @Throws(NetworkException::class)
    fun fetchSession(credentials: Credentials, refresh: Boolean, reason: String): AuthSession

    /**
     * Makes sure the API host is known before the first request.
     */
    @Throws(NetworkException::class)
    fun ensureInitialized()

    @Throws(InvalidSessionException::class, NetworkException::class)
    fun getSessionForDriver(
        driverId: Long,
        credentials: Credentials?,
        refresh: Boolean,
        reason: String
    ): AuthSession
}
