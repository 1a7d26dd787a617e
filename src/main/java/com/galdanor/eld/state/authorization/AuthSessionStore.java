/*
 * Storage contract keyed by a long client session id, covering the AuthSession, its Credentials
 * and the auth state recorded as an AuthEvent.
 */
package com.galdanor.eld.state.authorization;

import com.galdanor.serverapi.entities.auth.AuthSession;
import com.galdanor.serverapi.entities.auth.Credentials;

public interface AuthSessionStore {
    AuthSession getSession(long clientSessionId);
    void putSession(long clientSessionId, AuthSession authSession);
    Credentials getCredentials(long clientSessionId);
    void setAuthState(long clientSessionId, AuthEvent event);
}
