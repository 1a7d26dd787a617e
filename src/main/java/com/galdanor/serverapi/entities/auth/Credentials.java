package com.galdanor.serverapi.entities.auth;

import java.util.Map;

/**
 * Implementations supply the form fields sent to the token endpoint.
 */
public interface Credentials {

    /**
     * The map of parameters to authentication
     */
    Map<String, String> getAuthParams();
}
