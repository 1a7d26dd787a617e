package com.galdanor.serverapi.entities.auth;

import com.google.gson.annotations.SerializedName;

/**
 * The kind of access token the server issues; it is sent back as "Bearer".
 */
public enum TokenType {
    @SerializedName(value = "bearer", alternate = "Bearer")
    BEARER
}
