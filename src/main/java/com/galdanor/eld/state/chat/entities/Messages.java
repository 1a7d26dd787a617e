/*
 * Wraps the JSON message-list response, where the message array sits under a Records key inside
 * chatMessages, alongside three counters that have no getters.
 */
package com.galdanor.eld.state.chat.entities;

import java.util.Collections;
import java.util.List;

import json.JsonName;

public final class Messages {
    private MessagesObject chatMessages;
    private long incomingCount;
    private long readCount;
    private long unreadCount;

    /**
     * Returns a read-only view; if chatMessages or its Records list is absent, an empty list is
     * returned instead of null.
     */
    public List<Message> getMessages() {
        return chatMessages != null && chatMessages.messages != null
                ? Collections.unmodifiableList(chatMessages.messages)
                : Collections.emptyList();
    }

    private static final class MessagesObject {
        @JsonName("Records") private List<Message> messages;
    }
}
