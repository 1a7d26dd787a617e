/*
 * Maps a stored description string to a constant, with UNDEFINED as the fallback.
 */
package com.galdanor.eld.repository;

import java.util.Objects;

public enum EventMalfunctionDiagnosticDescription {
    UNDEFINED(""),
    MILEAGE_RESET("MILEAGE_RESET");

    private final String description;

    EventMalfunctionDiagnosticDescription(String description) {
        this.description = description;
    }

    /**
     * Null and any unmatched string return UNDEFINED, never null. Matching is case-sensitive, so
     * "mileage_reset" gives UNDEFINED.
     */
    public static EventMalfunctionDiagnosticDescription fromDescription(String value) {
        if (value == null) {
            return UNDEFINED;
        }
        for (EventMalfunctionDiagnosticDescription eventMalfunctionDiagnosticDescription : values()) {
            if (Objects.equals(eventMalfunctionDiagnosticDescription.description, value)) {
                return eventMalfunctionDiagnosticDescription;
            }
        }
        return UNDEFINED;
    }

    public String getDescription() {
        return description;
    }
}
