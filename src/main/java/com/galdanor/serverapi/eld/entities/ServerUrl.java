/*
 * Holds a single server URL string read from a response, exposed read-only.
 */
package com.galdanor.serverapi.eld.entities;

public final class ServerUrl {
    private String url;

    public String getUrl() {
        return url;
    }
}
