/*
 * Keeps the auth session and credentials for each session id in two maps. Both are loaded from the
 * preference store at construction and written back whole after each change. Reads create an empty
 * SessionData entry on demand, so getSession on an unknown id stores and persists a blank entry.
 * Clearing removes both the credentials and the session for an id. clearAndNotify then emits the
 * id with its AuthEvent to subscribers of getEvents.
 */
package com.galdanor.eld.state.authorization

import com.galdanor.serverapi.JsonUtils
import com.galdanor.serverapi.entities.auth.AuthSession
import com.galdanor.serverapi.entities.auth.Credentials
import com.galdanor.serverapi.entities.auth.PasswordCredentials
import com.google.gson.reflect.TypeToken
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import logging.Logger
import app.prefs.PreferenceStore

class AuthorizationStateImpl(
    private val secureStorage: PreferenceStore
) : AuthSessionStore {
    private val sessions = HashMap<Long, SessionData>()
    private val credentials = HashMap<Long, Credentials>()

    private val events = PublishSubject.create<SessionRef>()

    /**
     * Both maps load in one try block, so a credentials parse failure also skips loading sessions.
     * The error is only logged, and the missing data stays empty.
     */
    init {
        try {
            credentials.putAll(
                JsonUtils.fromJson(
                    secureStorage.get("Credentials"),
                    CredentialsTypeToken().type
                )
            )
            sessions.putAll(
                JsonUtils.fromJson(
                    secureStorage.get("session_data"),
                    SessionsTypeToken().type
                )
            )
        } catch (e: Exception) {
            Logger.error("AuthorizationState", "Unable to load sessions data: %s", e.message)
        }
    }

    private fun saveCredentials() {
        secureStorage.put("Credentials", JsonUtils.toJson(credentials))
    }

    private fun saveSessions() {
        secureStorage.put("session_data", JsonUtils.toJson(sessions))
    }

    override fun getSession(sessionId: Long): AuthSession? {
        synchronized(sessions) {
            return getOrCreateSession(sessionId).authSession
        }
    }

    override fun putSession(sessionId: Long, authSession: AuthSession) {
        synchronized(sessions) {
            getOrCreateSession(sessionId).authSession = authSession
            saveSessions()
        }
    }

    override fun getCredentials(sessionId: Long): Credentials? {
        return credentials[sessionId]
    }

    override fun setAuthState(sessionId: Long, event: AuthEvent) {
        clearAndNotify(sessionId, event)
    }

    fun putCredentials(sessionId: Long, credentials: Credentials) {
        this.credentials[sessionId] = credentials
        saveCredentials()
    }

    /**
     * The lookup and the insert both run under the sessions lock, so concurrent callers for the
     * same id get the same entry.
     */
    fun getOrCreateSession(sessionId: Long): SessionData {
        synchronized(sessions) {
            return sessions[sessionId] ?: SessionData().apply {
                sessions[sessionId] = this
                saveSessions()
            }
        }
    }

    fun getEvents(): Observable<SessionRef> = events

    fun clearSession(sessionId: Long) {
        synchronized(sessions) {
            credentials.remove(sessionId)
            saveCredentials()
            sessions.remove(sessionId)
            saveSessions()
        }
    }

    /**
     * Clearing runs before the event is emitted, so subscribers that react to it find no session
     * or credentials for that id.
     */
    fun clearAndNotify(sessionId: Long, event: AuthEvent) {
        clearSession(sessionId)
        events.onNext(SessionRef(sessionId, event))
    }

    /**
     * Saved credentials are always read back as PasswordCredentials, whatever Credentials subtype
     * was stored.
     */
    private class CredentialsTypeToken : TypeToken<Map<Long, PasswordCredentials>>()
    private class SessionsTypeToken : TypeToken<Map<Long, SessionData>>()
}
