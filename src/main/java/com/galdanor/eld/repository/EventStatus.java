/*
 * Maps stored integer codes 1 to 4 to one active status and three inactive ones.
 */
package com.galdanor.eld.repository;

import java.util.Objects;

public enum EventStatus {
    ACTIVE(1),
    //Changed during edition process
    INACTIVE_CHANGED(2),
    //Request was send to server.
    INACTIVE_REQUESTED(3),
    //Request was received back rejected.
    INACTIVE_REJECTED(4);

    private final Integer code;

    EventStatus(Integer code) {
        this.code = code;
    }

    /**
     * Objects.equals compares Integer values, so boxed codes match by value. Null or an unknown
     * code such as 0 throws IllegalArgumentException.
     */
    public static EventStatus fromCode(Integer value) {
        for (EventStatus eventStatus : values()) {
            if (Objects.equals(eventStatus.code, value)) {
                return eventStatus;
            }
        }
        throw new IllegalArgumentException(String.format("Can not map %s to EventStatus", value));
    }

    public Integer getCode() {
        return code;
    }
}
