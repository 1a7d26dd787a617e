/*
 * Maps edit operation kinds to lowercase string names and back. fromValue returns null for a null
 * or unknown string. toValue returns null for a null type, so callers must handle null in both
 * directions.
 */
package com.galdanor.eld.repository;

import java.util.Objects;

/**
 * Editing operation type of an event.
 */
public enum EventEditionType {
    ADDED("added"),
    EDITED("edited"),
    DELETED("deleted"),
    DELETED_ON_EDIT("deleted_on_edit");

    private final String name;

    EventEditionType(String name) {
        this.name = name;
    }

    /**
     * The scan is case-sensitive, so "Added" finds nothing and gives null.
     */
    public static EventEditionType fromValue(String value) {
        for (EventEditionType type : values()) {
            if (Objects.equals(type.name, value)) {
                return type;
            }
        }
        return null;
    }

    public static String toValue(EventEditionType type) {
        if (type != null) {
            return type.name;
        }
        return null;
    }

}
