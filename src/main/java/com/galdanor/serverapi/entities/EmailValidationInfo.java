package com.galdanor.serverapi.entities;

import serialization.JsonName;

public final class EmailValidationInfo {
    /**
     * Explicit names keep the "is" prefix on the wire.
     */
    @JsonName("isCorrect")
    private boolean isCorrect;
    @JsonName("errorMessage")
    private String errorMessage;

    public final String getErrorMessage() {
        return errorMessage;
    }

    public final boolean isCorrect() {
        return isCorrect;
    }
}
