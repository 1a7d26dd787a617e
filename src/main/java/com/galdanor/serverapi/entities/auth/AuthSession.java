package com.galdanor.serverapi.entities.auth;

import f5.c_2;

/**
 * the AuthSession class represents the result data of authorization on the server
 */
public final class AuthSession {

    @c_2("access_token")
    private String accessToken;

    @c_2("first_sign_in")
    private boolean firstSignIn;

    /**
     * expiresIn is a plain number of seconds, carried as received.
     */
    @c_2("expires_in")
    private long expiresIn;

    @c_2("token_type")
    private TokenType tokenType;

    public String getAccessToken() {
        return accessToken;
    }

}
