/*
 * Builds the form fields for a password-grant login that passes a Facebook access token to the
 * server.
 */
package com.galdanor.serverapi.entities.auth;

import java.util.HashMap;
import java.util.Map;

public final class FacebookCredentials implements Credentials {

    private String accessToken;

    @Override
    public Map<String, String> getAuthParams() {
        // A new map is built on each call. A null token is stored as null, which HashMap allows.
        Map<String, String> authMap = new HashMap<>(3);
        authMap.put("grant_type", "password");
        authMap.put("provider_name", "Facebook");
        authMap.put("access_token", accessToken);
        return authMap;
    }
}
