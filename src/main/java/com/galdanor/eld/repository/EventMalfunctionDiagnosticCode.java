/*
 * Maps malfunction codes, which are letters, and data diagnostic codes, which are the digits 1 to
 * 6, to constants. UNDEFINED serves as the fallback, so lookups never return null.
 */
package com.galdanor.eld.repository;

import java.util.Objects;

public enum EventMalfunctionDiagnosticCode {
    /**
     * Fallback constant that fromCode returns for any input no other constant claims.
     */
    UNDEFINED(""),
    // Malfunctions
    POWER_MALFUNCTION("P"),
    ENGINE_SYNCHRONIZATION_MALFUNCTION("E"),
    TIMING_MALFUNCTION("T"),
    POSITION_MALFUNCTION("L"),
    DATA_RECORDING_MALFUNCTION("R"),
    DATA_TRANSFER_MALFUNCTION("S"),
    OTHER_MALFUNCTION("O"),

    // Diagnostics
    POWER_DATA_DIAGNOSTIC("1"),
    ENGINE_SYNCHRONIZATION_DATA_DIAGNOSTIC("2"),
    MISSING_DATA_DATA_DIAGNOSTIC("3"),
    DATA_TRANSFER_DATA_DIAGNOSTIC("4"),
    UNIDENTIFIED_DRIVING_DATA_DIAGNOSTIC("5"),
    OTHER_DATA_DIAGNOSTIC("6");

    private final String code;
    EventMalfunctionDiagnosticCode(String code) {
        this.code = code;
    }

    /**
     * Null returns UNDEFINED before the scan. Matching is exact and case-sensitive: "2" gives
     * ENGINE_SYNCHRONIZATION_DATA_DIAGNOSTIC, while "p" or "Z" gives UNDEFINED.
     */
    public static EventMalfunctionDiagnosticCode fromCode(String value) {
        if (value == null) {
            return UNDEFINED;
        }
        for (EventMalfunctionDiagnosticCode eventMalfunctionDiagnosticCode : values()) {
            if (Objects.equals(eventMalfunctionDiagnosticCode.code, value)) {
                return eventMalfunctionDiagnosticCode;
            }
        }
        return UNDEFINED;
    }

    public String getCode() {
        return code;
    }
}
