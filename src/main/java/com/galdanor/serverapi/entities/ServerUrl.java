/*
 * Holds a single server URL string read from a response.
 */
package com.galdanor.serverapi.entities;

public final class ServerUrl {
    private String url;
}
