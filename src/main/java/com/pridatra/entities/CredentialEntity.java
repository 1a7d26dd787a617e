/*
 * Wraps a credential's JSON object holding id and token, built empty or from text through parse.
 */
package com.pridatra.entities;

import org.json.JSONException;

public class CredentialEntity extends Entity {

    public CredentialEntity() {
    }

    private CredentialEntity(String json) throws JSONException {
        super(json);
    }

    public static CredentialEntity parse(String json) throws JSONException {
        return new CredentialEntity(json);
    }

    public String getId() throws JSONException {
        return getString("id");
    }
    public String getToken() throws JSONException {
        return getString("token");
    }

    public void setId(String value) throws JSONException {
        put("id", value);
    }
    /**
     * Unlike the other setters it declares no checked exception, because anything put throws is
     * rethrown unchanged through sneakyThrow.
     */
    public void setToken(String value) {
        try {
            put("token", value);
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at each call, so the compiler accepts the rethrow; the
        // return type lets callers write throw sneakyThrow(e).
        throw (T) thrown;
    }

}
