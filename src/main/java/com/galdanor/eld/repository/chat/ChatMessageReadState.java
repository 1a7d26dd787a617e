package com.galdanor.eld.repository.chat;

import java.util.Objects;

/**
 * Chat message read state.
 */
public enum ChatMessageReadState {
    //message not read by local user
    NOT_READ(1),
    //message was read by locale user, but not confirmed remote.
    LOCAL_READ(2),
    //message was read by locale and confirmed remote
    REMOTE_READ(3);

    private final Integer code;

    ChatMessageReadState(Integer code) {
        this.code = code;
    }

    /**
     * Null or an unknown code throws IllegalArgumentException.
     */
    public static ChatMessageReadState fromCode(Integer code) {
        for (ChatMessageReadState status : values()) {
            if (Objects.equals(status.code, code)) {
                return status;
            }
        }
        // The %d format throws if code is non-null but not an integral type; null prints as
        // "null".
        throw new IllegalArgumentException(String.format("Can not map %d to ChatMessageReadState", code));
    }

    public Integer getCode() {
        return code;
    }
}
