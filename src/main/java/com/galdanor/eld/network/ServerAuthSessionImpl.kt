/*
 * Supplies server auth sessions: a one-time host setup picks and stores the API host, and
 * per-driver sessions come from the authorization state or from a fresh login. ensureInitialized
 * runs under its own lock, so concurrent callers configure the host once. Both login calls in this
 * class run under one shared session lock, so logins never overlap and a driver's check-then-store
 * of its session is atomic.
 */
package com.galdanor.eld.network

import logging.Logger
import com.galdanor.eld.state.EldStatePreferences
import com.galdanor.eld.state.authorization.AuthorizationStateImpl
import com.galdanor.serverapi.ApiConfig
import com.galdanor.serverapi.entities.auth.AuthSession
import com.galdanor.serverapi.entities.auth.Credentials
import com.galdanor.serverapi.exceptions.InvalidSessionException
import com.galdanor.serverapi.exceptions.NetworkException
import server.ServerAuthSession

class ServerAuthSessionImpl(
    private val authorizationState: AuthorizationStateImpl,
    private val server: EldServer
) : ServerAuthSession {

    private val sessionLock = Any()
    private val initLock = Any()
    /**
     * Set only after the host is configured, so a failed URL lookup leaves it false and the next
     * ensureInitialized call tries again.
     */
    private var initialized = false

    @Throws(NetworkException::class)
    override fun fetchSession(credentials: Credentials, refresh: Boolean, reason: String): AuthSession {
        synchronized(sessionLock) {
            return server.authApi.login(credentials, refresh)
        }
    }

    @Throws(NetworkException::class)
    override fun ensureInitialized() {
        synchronized(initLock) {
            if (!initialized) {
                // No stored host yet: ask the default server for the working one and store it.
                if (EldStatePreferences.getApiHost() == null) {
                    // Points requests at the DEV host first so the lookup below goes there; the
                    // stored result replaces it right after.
                    ApiConfig.setHost(ApiConfig.ApiHost.DEV.url)
                    val url = server.fileApi.getServerUrl2("1.17")
                    EldStatePreferences.setApiHost(url.url, false)
                }

                ApiConfig.setHost(EldStatePreferences.getApiHost())
                initialized = true
            }
        }
    }

    @Throws(InvalidSessionException::class, NetworkException::class)
    override fun getSessionForDriver(
        driverId: Long,
        credentials: Credentials?,
        refresh: Boolean,
        reason: String
    ): AuthSession {
        val session: AuthSession

        synchronized(sessionLock) {
            val authSession = authorizationState.getOrCreateSession(driverId)
            val currentSession = authSession.authSession
            // A stored session is returned without a network call, so with refresh false and a
            // session present, null credentials are accepted.
            if (currentSession == null || refresh) {
                Logger.log(
                    "EldServerHelperImpl",
                    "Request token for driver %d. Reason = %s",
                    driverId,
                    reason
                )
                if (credentials == null) {
                    throw InvalidSessionException(
                        IllegalStateException("Null credentials when trying to update auth session")
                    )
                }

                // Cleared before login, so if login throws the driver has no stored session and
                // the next call logs in again even without refresh.
                authSession.authSession = null
                session = server.authApi.login(credentials, false)
                authorizationState.putSession(driverId, session)
            } else {
                session = currentSession
            }
        }

        return session
    }
}
