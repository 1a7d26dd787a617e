/*
 * Maps location status constants to single-letter codes and back, with AUTOMATIC stored as a null
 * code.
 */
package com.galdanor.eld.repository;

import java.util.Objects;

/**
 * Event location status code.
 */
public enum EventLocationStatusCode {

    AUTOMATIC(null),
    MANUAL("M"),
    MALFUNCTION("E"),
    ERROR("X");

    private final String code;

    EventLocationStatusCode(String code) {
        this.code = code;
    }

    /**
     * Null and any unknown code, e.g. "Z", both return AUTOMATIC. The early null return gives the
     * same result the loop would, since AUTOMATIC's code is null.
     */
    public static EventLocationStatusCode fromCode(String value) {
        if (value == null) {
            return AUTOMATIC;
        }
        for (EventLocationStatusCode eventLocationStatusCode : values()) {
            if (Objects.equals(eventLocationStatusCode.code, value)) {
                return eventLocationStatusCode;
            }
        }
        return AUTOMATIC;
    }


    public String getCode() {
        return code;
    }
}
