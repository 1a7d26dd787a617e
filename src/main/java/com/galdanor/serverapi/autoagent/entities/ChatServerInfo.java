/*
 * Holds a single private url string and offers no accessors.
 */
package com.galdanor.serverapi.autoagent.entities;

public final class ChatServerInfo {

    private String url;
}
