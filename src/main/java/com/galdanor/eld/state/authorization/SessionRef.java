/*
 * Immutable value whose constructor is package-private, so only this package creates instances;
 * the boxed Long id can hold null.
 */
package com.galdanor.eld.state.authorization;

/**
 * Contains the session id and auth state
 */
public final class SessionRef {
    private final Long sessionId;
    private final AuthEvent state;

    SessionRef(Long sessionId, AuthEvent state) {
        this.sessionId = sessionId;
        this.state = state;
    }

    public Long getSessionId() {
        return sessionId;
    }

    public AuthEvent getState() {
        return state;
    }
}
