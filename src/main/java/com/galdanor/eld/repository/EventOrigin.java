/*
 * Maps integer origin codes 1 to 4 to constants and back.
 */
package com.galdanor.eld.repository;

import java.util.Objects;

/**
 * Origin of an event.
 */
public enum EventOrigin {
    AUTOMATIC(1),
    DRIVER(2),
    AUTHENTICATED_USER(3),
    UNIDENTIFIED_DRIVER(4);

    private final Integer code;

    EventOrigin(Integer code) {
        this.code = code;
    }

    public Integer getCode() {
        return code;
    }

    /**
     * Unlike the string-coded enums here, this has no fallback: null or an unknown code such as 5
     * throws IllegalArgumentException.
     */
    public static EventOrigin fromCode(Integer value) {
        for (EventOrigin eventOrigin : values()) {
            if (Objects.equals(eventOrigin.code, value)) {
                return eventOrigin;
            }
        }
        throw new IllegalArgumentException(String.format("Can not map %s to EventOrigin", value));
    }
}
