package com.galdanor.serverapi.entities.auth;

import com.google.gson.annotations.SerializedName;

/**
 * the AuthSession class represents the result data of authorization on the server
 */
public final class AuthSession {

    @SerializedName("access_token")
    private String accessToken;

    @SerializedName("first_sign_in")
    private boolean firstSignIn;

    /**
     * expiresIn is a plain number of seconds, carried as received.
     */
    @SerializedName("expires_in")
    private long expiresIn;

    @SerializedName("token_type")
    private TokenType tokenType;

    public String getAccessToken() {
        return accessToken;
    }

}
