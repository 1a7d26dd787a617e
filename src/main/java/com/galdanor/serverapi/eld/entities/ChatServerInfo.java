/*
 * Holds one url string with a getter only, so it stays null unless set by reflection.
 */
package com.galdanor.serverapi.eld.entities;

public final class ChatServerInfo {

    private String url;

    public String getUrl() {
        return this.url;
    }
}
