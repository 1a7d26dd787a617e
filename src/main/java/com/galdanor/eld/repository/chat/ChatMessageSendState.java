package com.galdanor.eld.repository.chat;

import java.util.Objects;

/**
 * Chat message send state
 */
public enum ChatMessageSendState {
    //message is in sending to the server.
    SENDING(1),
    //message successfully send.
    SENT(2),
    //message was not sent.
    NOT_SENT(3);


    private final Integer code;

    ChatMessageSendState(Integer code) {
        this.code = code;
    }

    /**
     * Null or an unknown code throws IllegalArgumentException.
     */
    public static ChatMessageSendState fromCode(Integer code) {
        for (ChatMessageSendState status : values()) {
            if (Objects.equals(status.code, code)) {
                return status;
            }
        }
        throw new IllegalArgumentException(String.format("Can not map %d to ChatMessageSendState", code));
    }

    public Integer getCode() {
        return code;
    }
}
