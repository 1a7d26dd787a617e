/*
 * Immutable record of one malfunction, its kind and the time it was raised, in the JSON form that
 * BaseMalfunctionDetector persists; getCode maps the kind to a diagnostic event code.
 */
package com.galdanor.eld.state.malfunction.malfunctions;

import androidx.annotation.Keep;

import com.galdanor.eld.repository.EventMalfunctionDiagnosticCode;

import com.google.gson.annotations.SerializedName;

@Keep
public class Malfunction {
    private final Type type;
    private final Long timestamp;

    public Malfunction(Type type, Long timestamp) {
        this.type = type;
        this.timestamp = timestamp;
    }

    public EventMalfunctionDiagnosticCode getCode() {
        // OTHER has no case and falls back to OTHER_MALFUNCTION; a null type makes this switch
        // throw NullPointerException.
        switch (type) {
            case POWER:
                return EventMalfunctionDiagnosticCode.POWER_MALFUNCTION;
            case ENGINE_SYNCHRONIZATION:
                return EventMalfunctionDiagnosticCode.ENGINE_SYNCHRONIZATION_MALFUNCTION;
            case TIMING:
                return EventMalfunctionDiagnosticCode.TIMING_MALFUNCTION;
            case POSITION:
                return EventMalfunctionDiagnosticCode.POSITION_MALFUNCTION;
            case DATA_RECORDING:
                return EventMalfunctionDiagnosticCode.DATA_RECORDING_MALFUNCTION;
            case DATA_TRANSFER:
                return EventMalfunctionDiagnosticCode.DATA_TRANSFER_MALFUNCTION;
        }
        return EventMalfunctionDiagnosticCode.OTHER_MALFUNCTION;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public Type getType() {
        return type;
    }

    @Keep
    public enum Type {
        @SerializedName("power")
        POWER,

        @SerializedName("engine_synchronization")
        ENGINE_SYNCHRONIZATION,

        @SerializedName("timing")
        TIMING,

        @SerializedName("position")
        POSITION,

        @SerializedName("data_recording")
        DATA_RECORDING,

        @SerializedName("data_transfer")
        DATA_TRANSFER,

        @SerializedName("other")
        OTHER,
    }
}
