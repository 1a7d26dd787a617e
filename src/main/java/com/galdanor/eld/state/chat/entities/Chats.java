/*
 * Wraps the JSON chat-list response, where the chat array is nested one level down under a Records
 * key.
 */
package com.galdanor.eld.state.chat.entities;

import java.util.Collections;
import java.util.List;

import json.JsonName;

public final class Chats {
    private ChatObject chats;
    private long unreadCount;

    /**
     * Returns a read-only view; a missing wrapper or a missing Records list yields an empty list,
     * never null.
     */
    public List<Chat> getChats() {
        return chats != null && chats.chats != null
                ? Collections.unmodifiableList(chats.chats)
                : Collections.emptyList();
    }

    private static final class ChatObject {
        @JsonName("Records")
        private List<Chat> chats;
    }
}
