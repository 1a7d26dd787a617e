package task

import app.eld.tasks.ApplicationRxTask
import com.galdanor.eld.state.authorization.AuthEvent
import com.galdanor.eld.state.authorization.AuthSessionStore
import com.galdanor.serverapi.entities.auth.AuthSession
import com.galdanor.serverapi.exceptions.InvalidSessionException
import com.galdanor.serverapi.exceptions.UnauthorizedException
import server.ServerAuthSession

/**
 * A server task sent on behalf of the driver taskDriverId with that driver's auth session. A
 * refused token (401) gets a new session and one more try; a session that can't be had any more
 * (412) signs the driver out.
 */
abstract class ApiTask<T>(val taskDriverId: Long) : ApplicationRxTask<T>() {

    protected lateinit var sessionStore: AuthSessionStore
        private set

    protected lateinit var serverAuthSession: ServerAuthSession
        private set

    protected lateinit var authSession: AuthSession
        private set

    fun applyTo(sessionStore: AuthSessionStore, serverAuthSession: ServerAuthSession) {
        this.sessionStore = sessionStore
        this.serverAuthSession = serverAuthSession
    }

    override fun call(): T {
        try {
            serverAuthSession.ensureInitialized()
            authSession = session(false)
            return try {
                execute()
            } catch (e: UnauthorizedException) {
                authSession = session(true)
                execute()
            }
        } catch (e: InvalidSessionException) {
            sessionStore.setAuthState(taskDriverId, AuthEvent.Expired)
            throw e
        }
    }

    private fun session(refresh: Boolean): AuthSession =
        serverAuthSession.getSessionForDriver(
            taskDriverId,
            sessionStore.getCredentials(taskDriverId),
            refresh,
            name
        )
}
