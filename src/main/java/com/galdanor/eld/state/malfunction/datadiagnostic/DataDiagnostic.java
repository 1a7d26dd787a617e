/*
 * Holds one data diagnostic as an immutable pair: a kind and a timestamp. The detectors in this
 * package build these, and UnidentifiedDrivingDetector also stores one as JSON. getCode maps the
 * kind back to the repository's diagnostic code. The nested kinds carry the lower-case names that
 * Gson writes and reads.
 */
package com.galdanor.eld.state.malfunction.datadiagnostic;

import androidx.annotation.Keep;

import com.galdanor.eld.repository.EventMalfunctionDiagnosticCode;

/**
 * Keep stops code shrinking from renaming or dropping the fields that Gson fills by reflection.
 */
@Keep
public class DataDiagnostic {
    private final Type type;
    /**
     * A boxed Long, so a diagnostic read from JSON without a timestamp holds null here.
     */
    private final Long timestamp;

    public DataDiagnostic(Type type, Long timestamp) {
        this.type = type;
        this.timestamp = timestamp;
    }

    /**
     * MILEAGE_RESET has no case of its own and falls to OTHER_DATA_DIAGNOSTIC. A null type makes
     * this switch throw NullPointerException.
     */
    public EventMalfunctionDiagnosticCode getCode() {
        switch (type) {
            case POWER:
                return EventMalfunctionDiagnosticCode.POWER_DATA_DIAGNOSTIC;
            case ENGINE_SYNCHRONIZATION:
                return EventMalfunctionDiagnosticCode.ENGINE_SYNCHRONIZATION_DATA_DIAGNOSTIC;
            case MISSING_REQUIRED_DATA:
                return EventMalfunctionDiagnosticCode.MISSING_DATA_DATA_DIAGNOSTIC;
            case UNIDENTIFIED_DRIVING:
                return EventMalfunctionDiagnosticCode.UNIDENTIFIED_DRIVING_DATA_DIAGNOSTIC;
            case DATA_TRANSFER:
                return EventMalfunctionDiagnosticCode.DATA_TRANSFER_DATA_DIAGNOSTIC;
            default:
                return EventMalfunctionDiagnosticCode.OTHER_DATA_DIAGNOSTIC;
        }
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public Type getType() {
        return type;
    }

    @Keep
    public enum Type {
        @com.google.gson.annotations.SerializedName("power")
        POWER,
        @com.google.gson.annotations.SerializedName("engine_synchronization")
        ENGINE_SYNCHRONIZATION,
        @com.google.gson.annotations.SerializedName("missing_required_data")
        MISSING_REQUIRED_DATA,
        @com.google.gson.annotations.SerializedName("unidentified_driving")
        UNIDENTIFIED_DRIVING,
        @com.google.gson.annotations.SerializedName("data_transfer")
        DATA_TRANSFER,
        @com.google.gson.annotations.SerializedName("mileage_reset")
        MILEAGE_RESET
    }
}
